/*
 * Wraps one list of values written under the JSON key "value", with a factory, equality and
 * hashing on that list, and a clone that routes it through BeanCloneUtils.
 */
package com.solberix.burger.api.response.configuration.data;

import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class ColumnDataResponseBean implements Bean {
    @JsonProperty("value")
    private List<Object> value;

    /**
     * Keeps the caller's list reference; no copy is made.
     */
    public static ColumnDataResponseBean create(List<Object> value) {
        ColumnDataResponseBean bean = new ColumnDataResponseBean();
        bean.setValue(value);
        return bean;
    }

    public List<Object> getValue() {
        return value;
    }

    public void setValue(List<Object> value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ColumnDataResponseBean
                && AssistUtils.equals(this.value, ((ColumnDataResponseBean) o).value);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(value);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public ColumnDataResponseBean clone() {
        ColumnDataResponseBean clone = new ColumnDataResponseBean();
        // Unlike create, clone stores whatever BeanCloneUtils.clone returns for the list.
        clone.setValue(BeanCloneUtils.clone(value));
        return clone;
    }
}
