/*
 * Serializable holder for one floor setting of a circulate table, filled through setters.
 */
package com.solberix.common.api.vo.etl.operator.basic;

import com.solberix.common.api.vo.VO;

/**
 * A floor of a circulate (parent-child) table: its name, the value it stands for and the length of its ids.
 */
public class FloorItemVO implements VO {
    private String name;
    private String value;
    /**
     * Kept as a String beside the int length.
     */
    private int length;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }
}
