/*
 * Holds the state shared by string control widgets as plain get/set properties, and leaves getType
 * and accept to the concrete subclasses. Setters keep the caller's references without copying, so
 * lists passed in stay shared with the bean.
 */
package com.solberix.dashboard.api.bean.widget.control.string;

import com.solberix.dashboard.api.bean.widget.control.AbstractControlWidgetBean;

import java.util.List;

/**
 * Has the same field names as AbstractNumberWidgetBean; only the options, selected value and
 * parameter field types are specific to strings.
 */
public abstract class AbstractStringWidgetBean extends AbstractControlWidgetBean{

    private List<String> parameterValue;
    /**
     * Stored as an int, not a boolean, so callers must not assume only two values; it reads 0
     * until set.
     */
    private int singleSelect;
    private List<String> customValue;
    private String sort;
    private boolean allowPassDefault;
    private StringControlOptions options;
    /**
     * StringSelectedValue compares by its four fields, so two values built separately can be
     * equal.
     */
    private StringSelectedValue value;
    private List<StringParamFieldBean> parameterFields;

    public List<String> getParameterValue() {
        return parameterValue;
    }

    public void setParameterValue(List<String> parameterValue) {
        this.parameterValue = parameterValue;
    }

    public int getSingleSelect() {
        return singleSelect;
    }

    public void setSingleSelect(int singleSelect) {
        this.singleSelect = singleSelect;
    }

    public List<String> getCustomValue() {
        return customValue;
    }

    public void setCustomValue(List<String> customValue) {
        this.customValue = customValue;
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

    public StringControlOptions getOptions() {
        return options;
    }

    public void setOptions(StringControlOptions options) {
        this.options = options;
    }

    public StringSelectedValue getValue() {
        return value;
    }

    public void setValue(StringSelectedValue value) {
        this.value = value;
    }

    public List<StringParamFieldBean> getParameterFields() {
        return parameterFields;
    }

    public void setParameterFields(List<StringParamFieldBean> parameterFields) {
        this.parameterFields = parameterFields;
    }
}
