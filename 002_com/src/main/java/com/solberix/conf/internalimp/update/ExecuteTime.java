/*
 * Holds an hour and a minute as plain ints with no range check, and supplies clone, field-by-field
 * equality, and AssistUtils-based hashing and text.
 */
package com.solberix.conf.internalimp.update;

import com.fr.common.annotations.Careful;
import com.fr.stable.AssistUtils;

/**
 * The time of day an update runs: hour and minute.
 */
@Careful
public class ExecuteTime {
    private int hour;
    private int minute;

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    @Override
    public ExecuteTime clone() {
        // Both fields are primitives, so the copy shares nothing with the original.
        ExecuteTime bean = new ExecuteTime();
        bean.setHour(this.hour);
        bean.setMinute(this.minute);
        return bean;
    }

    @Override
    public boolean equals(Object o) {
        // Equality and hashCode both use exactly hour and minute, which keeps the two consistent
        // when the object is used as a map key.
        return o instanceof ExecuteTime && this.hour == ((ExecuteTime) o).hour && this.minute == ((ExecuteTime) o).minute;
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(new Object[]{this.hour, this.minute});
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
