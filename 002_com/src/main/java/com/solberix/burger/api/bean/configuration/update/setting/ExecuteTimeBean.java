/*
 * Holds the hour and minute at which an update runs, compared, hashed and cloned on both fields.
 */
package com.solberix.burger.api.bean.configuration.update.setting;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;

/**
 * The time of day an update runs.
 */
public class ExecuteTimeBean implements Bean {
    /**
     * Setters store any int, so no 0–23 or 0–59 range is enforced here; a bean built with the
     * no-arg constructor reads 0:00.
     */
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
    public boolean equals(Object o) {
        return o instanceof ExecuteTimeBean
                && AssistUtils.equals(hour, ((ExecuteTimeBean) o).hour)
                && AssistUtils.equals(minute, ((ExecuteTimeBean) o).minute);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(hour, minute);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public ExecuteTimeBean clone() {
        // Both fields are primitives, so the clone is fully independent of the original.
        ExecuteTimeBean bean = new ExecuteTimeBean();
        bean.setHour(hour);
        bean.setMinute(minute);
        return bean;
    }
}
