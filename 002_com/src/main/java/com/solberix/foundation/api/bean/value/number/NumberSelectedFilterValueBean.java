/*
 * Pairs an int type with an optional number value, with value equality, a matching hash and a
 * copy.
 */
package com.solberix.foundation.api.bean.value.number;

import com.fr.stable.AssistUtils;
import com.solberix.foundation.api.bean.Bean;

/**
 * A number to compare with: the number given, or one taken from the data (type).
 */
public class NumberSelectedFilterValueBean implements Bean {

    private int type;
    /**
     * The value is a boxed Double, so it can be null when no number is given, unlike the int type,
     * which defaults to 0.
     */
    private Double value;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Double getValue() {
        return value;
    }

    public void setValue(Double value) {
        this.value = value;
    }

    /**
     * A subclass with matching fields also counts as equal, because the check uses instanceof
     * rather than an exact class test.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof NumberSelectedFilterValueBean)) {
            return false;
        }
        NumberSelectedFilterValueBean other = (NumberSelectedFilterValueBean) o;
        return AssistUtils.equals(type, other.type)
                && AssistUtils.equals(value, other.value);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(type, value);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    /**
     * Double is immutable, so sharing the reference in the copy is harmless.
     */
    @Override
    public NumberSelectedFilterValueBean clone() {
        NumberSelectedFilterValueBean clone = new NumberSelectedFilterValueBean();
        clone.setType(type);
        clone.setValue(value);
        return clone;
    }
}
