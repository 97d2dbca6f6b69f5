/*
 * Holds one level of a parent-child expansion as a name, an integer length and a text value.
 * Equality, hashing and clone cover all three fields. Clone is a plain copy because none of the
 * fields is mutable.
 */
package com.solberix.burger.api.bean.configuration.table.etl.operator.basic.circulate;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;

/**
 * One level of a parent-child expansion: its field name and the id length of the level.
 */
public class FloorItem implements Bean {
    private String name;
    /**
     * Length is a primitive int. When unset it is 0, and no check for a positive value is made
     * here.
     */
    private int length;
    /**
     * Text value with no check; null is stored as given.
     */
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FloorItem
                && AssistUtils.equals(name, ((FloorItem) o).name)
                && AssistUtils.equals(length, ((FloorItem) o).length)
                && AssistUtils.equals(value, ((FloorItem) o).value);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(name, length, value);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public FloorItem clone() {
        FloorItem bean = new FloorItem();
        bean.setName(name);
        bean.setLength(length);
        bean.setValue(value);
        return bean;
    }
}
