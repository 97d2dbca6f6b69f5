/*
 * Holds what a number control has selected and compares it by value. Two selections with the same
 * type and the same lists in the same order are equal and hash alike. clone gives a copy whose
 * lists can be changed without touching the original.
 */
package com.solberix.dashboard.api.bean.widget.control.number;

import com.solberix.foundation.api.bean.Bean;
import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 数值控件选中的值: the selected values with their select type, and the assist values chosen
 * beside them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NumberSelectedValue implements Bean {

    private int type;
    private List<String> value;
    private List<String> assist;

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

    public List<String> getAssist() {
        return assist;
    }

    public void setAssist(List<String> assist) {
        this.assist = assist;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof NumberSelectedValue)) {
            return false;
        }
        NumberSelectedValue that = (NumberSelectedValue) o;
        // List equality follows order, so ["1", "2"] and ["2", "1"] make two selections unequal,
        // while two null lists count as equal.
        return Objects.equals(type, that.type) &&
                Objects.equals(value, that.value) &&
                Objects.equals(assist, that.assist);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, value, assist);
    }

    @Override
    public NumberSelectedValue clone() {
        try {
            NumberSelectedValue copy = (NumberSelectedValue) super.clone();
            // Fresh ArrayLists keep the copy's lists apart from the original's; the String items
            // need no copy, and a null list stays null.
            copy.value = value == null ? null : new ArrayList<String>(value);
            copy.assist = assist == null ? null : new ArrayList<String>(assist);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
