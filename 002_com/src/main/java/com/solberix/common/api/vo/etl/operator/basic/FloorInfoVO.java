/*
 * Serializable holder for one floor found in circulate data, built either empty or with all three
 * values.
 */
package com.solberix.common.api.vo.etl.operator.basic;

import com.solberix.common.api.vo.VO;
import java.util.ArrayList;
import java.util.List;

/**
 * A floor found in the data of a circulate table: its name, the ids on it and their length.
 */
public class FloorInfoVO implements VO {
    private String name;
    private List<String> data;
    private int length;

    /**
     * Leaves every field null or zero for filling through setters.
     */
    public FloorInfoVO() {
    }

    /**
     * Stores the given list itself, so later changes to it show here; length is taken as given,
     * not from the list.
     */
    public FloorInfoVO(String name, List<String> data, int length) {
        this.name = name;
        this.data = data;
        this.length = length;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }
}
