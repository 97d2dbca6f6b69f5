/*
 * Carries one number-comparison filter value, made of a type code and the number as text, read
 * from JSON with unknown properties ignored. equals, hashCode and clone all work over just these
 * two fields.
 */
package com.solberix.dashboard.api.bean.widget.filter.value.number;

import com.solberix.foundation.api.bean.Bean;
import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.Objects;

/**
 * 数值比较的值: type 0 compares with the number in value, type 1 with the average.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NumberSelectedFilterValueBean implements Bean {

    private int type;
    private String value;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof NumberSelectedFilterValueBean)) {
            return false;
        }
        NumberSelectedFilterValueBean that = (NumberSelectedFilterValueBean) o;
        // type is boxed to Integer for Objects.equals, which still compares its numeric value.
        // value is compared as text, so "5" and "5.0" make unequal beans.
        return Objects.equals(type, that.type) &&
                Objects.equals(value, that.value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, value);
    }

    @Override
    public NumberSelectedFilterValueBean clone() {
        try {
            // The fields are an int and an immutable String, so the shallow copy is independent of
            // the original.
            return (NumberSelectedFilterValueBean) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
