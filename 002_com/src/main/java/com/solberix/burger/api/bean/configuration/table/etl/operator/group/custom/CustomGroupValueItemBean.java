/*
 * Holds a single string value as a bean. Equality, hash code and copying all depend only on that
 * value.
 */
package com.solberix.burger.api.bean.configuration.table.etl.operator.group.custom;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;

public class CustomGroupValueItemBean implements Bean {
    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CustomGroupValueItemBean && AssistUtils.equals(value, ((CustomGroupValueItemBean) o).value);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(value);
    }

    @Override
    public CustomGroupValueItemBean clone() {
        CustomGroupValueItemBean bean = new CustomGroupValueItemBean();
        bean.setValue(value);
        return bean;
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
