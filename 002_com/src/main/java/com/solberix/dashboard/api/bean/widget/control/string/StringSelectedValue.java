/*
 * Holds a string control's selection as two int codes plus value and assist string lists, with
 * equality, hashing and toString all based on content.
 */
package com.solberix.dashboard.api.bean.widget.control.string;

import com.fr.stable.AssistUtils;

import java.util.List;

public class StringSelectedValue {
    private int type;
    private List<String> value;
    private int chooseType;
    private List<String> assist;

    public int getChooseType() {
        return chooseType;
    }

    public void setChooseType(int chooseType) {
        this.chooseType = chooseType;
    }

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


    /**
     * Prints all four fields, with a null list shown as the word null; for example, type 1, value
     * [a], chooseType 0 and no assist give StringSelectedValue{type=1, value=[a], chooseType=0,
     * assist=null}.
     */
    @Override
    public String toString() {
        return "StringSelectedValue{" +
                "type=" + type +
                ", value=" + value +
                ", chooseType=" + chooseType +
                ", assist=" + assist +
                '}';
    }

    /**
     * False for null or for any object that is not a StringSelectedValue; otherwise both ints and
     * both lists must match through AssistUtils.equals, checked in order and stopping at the first
     * mismatch.
     */
    @Override
    public boolean equals(Object object) {
        return object instanceof StringSelectedValue
                && AssistUtils.equals(this.type, ((StringSelectedValue) object).type)
                && AssistUtils.equals(this.chooseType, ((StringSelectedValue) object).chooseType)
                && AssistUtils.equals(this.value, ((StringSelectedValue) object).value)
                && AssistUtils.equals(this.assist, ((StringSelectedValue) object).assist);
    }

    /**
     * Built from the same four fields that equals compares, so a field added to one must be added
     * to the other.
     */
    @Override
    public int hashCode() {
        return AssistUtils.hashCode(this.type, this.value, this.chooseType, this.assist);
    }
}
