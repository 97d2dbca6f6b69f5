/*
 * Holds a text-membership filter, made of a type code and a list of text values. equals, hashCode
 * and clone all treat these two fields as a pair, and clone also copies the list.
 */
package com.solberix.dashboard.api.bean.widget.filter.value.string;

import com.solberix.foundation.api.bean.Bean;
import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 属于/不属于某些文本值: type 1 selects the listed values, other types their complement as the
 * caller reads it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StringBelongFilterValueBean implements Bean {

    private int type;
    private List<String> value;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<String> getValue() {
        return value;
    }

    public void setValue(List<String> value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof StringBelongFilterValueBean)) {
            return false;
        }
        StringBelongFilterValueBean that = (StringBelongFilterValueBean) o;
        // List equality is order-sensitive, so [a, b] and [b, a] make unequal filters even though
        // they name the same values.
        return Objects.equals(type, that.type) &&
                Objects.equals(value, that.value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, value);
    }

    @Override
    public StringBelongFilterValueBean clone() {
        try {
            StringBelongFilterValueBean copy = (StringBelongFilterValueBean) super.clone();
            // The list is copied into a new ArrayList, so adding or removing values in the clone
            // leaves the original's list untouched. The strings themselves are shared, and a null
            // list stays null.
            copy.value = value == null ? null : new ArrayList<String>(value);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
