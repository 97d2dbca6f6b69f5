/*
 * Holds the settings of a string-valued control widget, read from its bean once in the bean
 * constructor and exposed through getters only. Concrete subclasses add a type code and visitor
 * dispatch on top of this state.
 */
package com.solberix.dashboard.api.widget.control.string;

import com.solberix.dashboard.api.bean.widget.control.string.AbstractStringWidgetBean;
import com.solberix.dashboard.api.bean.widget.control.string.StringControlOptions;
import com.solberix.dashboard.api.bean.widget.control.string.StringParamFieldBean;
import com.solberix.dashboard.api.bean.widget.control.string.StringSelectedValue;
import com.solberix.dashboard.api.widget.control.AbstractControlWidget;
import com.solberix.utils.CollectionUtils;

import java.util.List;

public abstract class  AbstractStringControlWidget<T extends AbstractStringWidgetBean> extends AbstractControlWidget<T> {
    private List<String> parameterValue;
    /**
     * Taken as the bean's int as-is; no range is checked here.
     */
    private int singleSelect;
    private String sort;
    private boolean allowPassDefault;
    private StringControlOptions options;
    private StringSelectedValue selectedValue;
    private List<StringParamFieldBean> parameterFields;

    /**
     * Leaves every field at its Java default: null lists and objects, singleSelect 0 and
     * allowPassDefault false.
     */
    public AbstractStringControlWidget() {
    }

    public AbstractStringControlWidget(final T bean) {
        super(bean);
        // Both list fields go through CollectionUtils.copy, while options and selectedValue keep
        // the same references the bean returns.
        parameterValue = CollectionUtils.copy(bean.getParameterValue());
        singleSelect = bean.getSingleSelect();
        sort = bean.getSort();
        allowPassDefault = bean.isAllowPassDefault();
        options = bean.getOptions();
        selectedValue = bean.getValue();
        parameterFields = CollectionUtils.copy(bean.getParameterFields());
    }

    public List<String> getParameterValue() {
        return parameterValue;
    }

    public int getSingleSelect() {
        return singleSelect;
    }

    public String getSort() {
        return sort;
    }

    public boolean isAllowPassDefault() {
        return allowPassDefault;
    }

    public StringControlOptions getOptions() {
        return options;
    }

    public StringSelectedValue getSelectedValue() {
        return selectedValue;
    }

    public List<StringParamFieldBean> getParameterFields() {
        return parameterFields;
    }
}
