/*
 * Plain bean combining an ExecuteDay, a list of Integers and an ExecuteTime, with value equality
 * over all three and a field-by-field clone.
 */
package com.solberix.conf.internalimp.update;

import com.fr.common.annotations.Careful;
import com.fr.stable.AssistUtils;

import java.util.List;

@Careful
public class DetailFrequency {
    private ExecuteDay executedDay;
    private List<Integer> executedMonth;
    private ExecuteTime executedTime;

    public ExecuteDay getExecutedDay() {

        return executedDay;
    }

    public void setExecutedDay(ExecuteDay executedDay) {
        this.executedDay = executedDay;
    }

    public List<Integer> getExecutedMonth() {
        return executedMonth;
    }

    public void setExecutedMonth(List<Integer> executedMonth) {
        this.executedMonth = executedMonth;
    }

    public ExecuteTime getExecutedTime() {
        return executedTime;
    }

    public void setExecutedTime(ExecuteTime executedTime) {
        this.executedTime = executedTime;
    }

    /**
     * equals and hashCode read the same three fields, so equal instances hash alike, which keeps
     * the bean usable as a HashMap key or set member.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof DetailFrequency && AssistUtils.equals(this.executedDay, ((DetailFrequency) o).executedDay) && AssistUtils.equals(this.executedMonth, ((DetailFrequency) o).executedMonth) && AssistUtils.equals(this.executedTime, ((DetailFrequency) o).executedTime);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(new Object[]{this.executedDay, this.executedMonth, this.executedTime});
    }

    /**
     * Clones the day and time objects but passes on the same month list reference, so list changes
     * show in both copies; executedDay and executedTime must be non-null, or clone throws
     * NullPointerException.
     */
    @Override
    public DetailFrequency clone() {

        DetailFrequency bean = new DetailFrequency();
        bean.setExecutedDay(this.executedDay.clone());
        bean.setExecutedMonth(this.executedMonth);
        bean.setExecutedTime(this.executedTime.clone());
        return bean;

    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

}
