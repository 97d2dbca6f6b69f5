/*
 * Holds a day type and a value of any type, with a copy method, equality on both fields, and
 * hashing and text output through AssistUtils.
 */
package com.solberix.conf.internalimp.update;

import com.fr.common.annotations.Careful;
import com.fr.stable.AssistUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The days an update runs: the kind of day (type) and the days, a list of day numbers or a text.
 */
@Careful
public class ExecuteDay {
    private int type;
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

    /**
     * A list of days is copied; a text is shared.
     */
    @Override
    public ExecuteDay clone() {
        ExecuteDay bean = new ExecuteDay();
        bean.setType(this.type);
        // A List value is copied into a new ArrayList, so adding to the clone's list leaves the
        // original alone; the elements themselves are shared.
        bean.setValue(this.value instanceof List ? new ArrayList<>((List<?>) this.value) : this.value);
        return bean;
    }

    @Override
    public boolean equals(Object o) {
        // Equality uses the same two fields that hashCode uses, so equal objects hash alike.
        return o instanceof ExecuteDay && this.type == ((ExecuteDay) o).type && AssistUtils.equals(this.value, ((ExecuteDay) o).value);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(new Object[]{this.type, this.value});
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
