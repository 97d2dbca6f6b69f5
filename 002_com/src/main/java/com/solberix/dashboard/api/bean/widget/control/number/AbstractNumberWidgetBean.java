/*
 * Holds the state shared by number control widgets as plain get/set properties, and leaves getType
 * and accept to each concrete subclass. Every setter stores the reference it is given and every
 * getter returns it, so a list the caller passes in stays shared with the bean.
 */
package com.solberix.dashboard.api.bean.widget.control.number;

import com.solberix.dashboard.api.bean.widget.control.AbstractControlWidgetBean;

import java.util.List;

/**
 * Has the same field names as AbstractStringWidgetBean and differs only in the types of options,
 * value and parameterFields.
 */
public abstract class AbstractNumberWidgetBean extends AbstractControlWidgetBean{
    private List<String> parameterValue;
    private List<String> customValue;
    /**
     * Stored as an int rather than a flag, so any value may arrive; it reads 0 until set.
     */
    private int singleSelect;
    private String sort;
    /**
     * Reads false when it is never set.
     */
    private boolean allowPassDefault;
    private NumberControlOptions options;
    private NumberSelectedValue value;
    /**
     * Null until set, like every reference field here, so readers must handle that.
     */
    private List<NumberParamFieldBean> parameterFields;

    public List<String> getParameterValue() {
        return parameterValue;
    }

    public void setParameterValue(List<String> parameterValue) {
        this.parameterValue = parameterValue;
    }

    public List<String> getCustomValue() {
        return customValue;
    }

    public void setCustomValue(List<String> customValue) {
        this.customValue = customValue;
    }

    public int getSingleSelect() {
        return singleSelect;
    }

    public void setSingleSelect(int singleSelect) {
        this.singleSelect = singleSelect;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public boolean isAllowPassDefault() {
        return allowPassDefault;
    }

    public void setAllowPassDefault(boolean allowPassDefault) {
        this.allowPassDefault = allowPassDefault;
    }

    public NumberControlOptions getOptions() {
        return options;
    }

    public void setOptions(NumberControlOptions options) {
        this.options = options;
    }

    public NumberSelectedValue getValue() {
        return value;
    }

    public void setValue(NumberSelectedValue value) {
        this.value = value;
    }

    public List<NumberParamFieldBean> getParameterFields() {
        return parameterFields;
    }

    public void setParameterFields(List<NumberParamFieldBean> parameterFields) {
        this.parameterFields = parameterFields;
    }
}
