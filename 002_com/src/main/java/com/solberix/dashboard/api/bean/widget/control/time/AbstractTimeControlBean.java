/*
 * Holds the state shared by the time-based control widgets: a value whose type each subclass
 * fixes, a list of parameter strings, and an optional date-range filter that goes together with
 * the flag that turns it on.
 */
package com.solberix.dashboard.api.bean.widget.control.time;

import com.solberix.dashboard.api.bean.widget.control.AbstractControlWidgetBean;
import com.solberix.dashboard.api.bean.widget.filter.value.date.DateRangeValueBean;
import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fr.third.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

/**
 * Unknown JSON properties are skipped on read, and null fields are left out on write; the
 * primitive boolean flag can never be null, so it is always written, and it reads as false when
 * absent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public abstract class AbstractTimeControlBean<T> extends AbstractControlWidgetBean {

    protected T value;

    private List<String> parameterValue;

    // 选中开启日期区间过滤器
    private boolean useDateInterval;

    // 日期区间过滤器的值
    private DateRangeValueBean dateIntervalValue;

    public List<String> getParameterValue() {
        return parameterValue;
    }

    public void setParameterValue(List<String> parameterValue) {
        this.parameterValue = parameterValue;
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    public boolean isUseDateInterval() {
        return useDateInterval;
    }

    public void setUseDateInterval(boolean useDateInterval) {
        this.useDateInterval = useDateInterval;
    }

    public DateRangeValueBean getDateIntervalValue() {
        return dateIntervalValue;
    }

    public void setDateIntervalValue(DateRangeValueBean dateIntervalValue) {
        this.dateIntervalValue = dateIntervalValue;
    }
}
