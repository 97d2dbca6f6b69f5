/*
 * Holds an int type and two text lists, with value equality, a matching hash and a copy that
 * passes each list through BeanCloneUtils.
 */
package com.solberix.foundation.api.bean.value.string;

import com.fr.stable.AssistUtils;
import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import java.util.List;

/**
 * Texts a value belongs or does not belong to: the texts chosen (type tells whether they are taken in or left out) and the texts shown with them (assist).
 */
public class StringBelongFilterValueBean implements Bean {

    private int type;
    /**
     * Either list may be null, and nothing here requires value and assist to have the same length.
     */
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

    /**
     * The lists are compared as whole lists, in order, so ["a","b"] and ["b","a"] make different
     * beans.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof StringBelongFilterValueBean)) {
            return false;
        }
        StringBelongFilterValueBean other = (StringBelongFilterValueBean) o;
        return AssistUtils.equals(type, other.type)
                && AssistUtils.equals(value, other.value)
                && AssistUtils.equals(assist, other.assist);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(type, value, assist);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    /**
     * The type is copied directly, while each list goes through BeanCloneUtils.clone rather than
     * being set by reference as the other beans' fields are.
     */
    @Override
    public StringBelongFilterValueBean clone() {
        StringBelongFilterValueBean clone = new StringBelongFilterValueBean();
        clone.setType(type);
        clone.setValue(BeanCloneUtils.clone(value));
        clone.setAssist(BeanCloneUtils.clone(assist));
        return clone;
    }
}
