/*
 * Describes a detailed update schedule as a list of months together with a day rule and a time of
 * day, each held in its own bean. equals and hashCode cover all three parts, and clone rebuilds
 * each part through BeanCloneUtils. Any of the three may be null, since no constructor or setter
 * requires them.
 */
package com.solberix.burger.api.bean.configuration.update.setting;

import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

import java.util.List;

/**
 * An update schedule by months, days and time of day.
 */
public class DetailFrequencyBean implements Bean {
    /**
     * Months are plain Integers; nothing here checks their range or removes duplicates.
     */
    private List<Integer> executedMonth;
    private ExecuteDayBean executedDay;
    private ExecuteTimeBean executedTime;

    public List<Integer> getExecutedMonth() {
        return executedMonth;
    }

    public void setExecutedMonth(List<Integer> executedMonth) {
        this.executedMonth = executedMonth;
    }

    public ExecuteDayBean getExecutedDay() {
        return executedDay;
    }

    public void setExecutedDay(ExecuteDayBean executedDay) {
        this.executedDay = executedDay;
    }

    public ExecuteTimeBean getExecutedTime() {
        return executedTime;
    }

    public void setExecutedTime(ExecuteTimeBean executedTime) {
        this.executedTime = executedTime;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DetailFrequencyBean
                && AssistUtils.equals(executedMonth, ((DetailFrequencyBean) o).executedMonth)
                && AssistUtils.equals(executedDay, ((DetailFrequencyBean) o).executedDay)
                && AssistUtils.equals(executedTime, ((DetailFrequencyBean) o).executedTime);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(executedMonth, executedDay, executedTime);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public DetailFrequencyBean clone() {
        DetailFrequencyBean bean = new DetailFrequencyBean();
        // The month list goes through BeanCloneUtils.clone, while the two nested beans go through
        // cloneBean, matching a plain list and Bean-typed values.
        bean.setExecutedMonth(BeanCloneUtils.clone(executedMonth));
        bean.setExecutedDay(BeanCloneUtils.cloneBean(executedDay));
        bean.setExecutedTime(BeanCloneUtils.cloneBean(executedTime));
        return bean;
    }
}
