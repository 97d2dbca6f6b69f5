/*
 * Pairs a day-rule type code with its value to tell which days an update runs on, comparing,
 * hashing and cloning on both.
 */
package com.solberix.burger.api.bean.configuration.update.setting;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;

/**
 * The days an update runs: the kind of day rule and its value (a list of days, or text).
 */
public class ExecuteDayBean implements Bean {
    private int type;
    /**
     * Declared as Object so one field can hold whichever value shape the type needs; readers must
     * check the runtime type before casting.
     */
    private Object value;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ExecuteDayBean
                && AssistUtils.equals(type, ((ExecuteDayBean) o).type)
                && AssistUtils.equals(value, ((ExecuteDayBean) o).value);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(type, value);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public ExecuteDayBean clone() {
        ExecuteDayBean bean = new ExecuteDayBean();
        bean.setType(type);
        // The value is assigned by reference, so if it is a mutable list, the clone and the
        // original see the same list.
        bean.setValue(value);
        return bean;
    }
}
