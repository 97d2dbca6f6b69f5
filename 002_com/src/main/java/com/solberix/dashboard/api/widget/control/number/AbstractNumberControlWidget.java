/*
 * Base for number control widgets that reads its state from the bean once, in the bean
 * constructor, and afterwards only exposes it through getters, with no setters. Lists go through
 * CollectionUtils.copy, while options and the selected value are stored as the bean returns them.
 * The no-argument constructor leaves every field at its Java default: null references, zero
 * singleSelect and false allowPassDefault.
 */
package com.solberix.dashboard.api.widget.control.number;

import com.solberix.dashboard.api.bean.widget.control.number.AbstractNumberWidgetBean;
import com.solberix.dashboard.api.bean.widget.control.number.NumberControlOptions;
import com.solberix.dashboard.api.bean.widget.control.number.NumberParamFieldBean;
import com.solberix.dashboard.api.bean.widget.control.number.NumberSelectedValue;
import com.solberix.dashboard.api.widget.control.AbstractControlWidget;
import com.solberix.utils.CollectionUtils;

import java.util.List;

public abstract class AbstractNumberControlWidget<T extends AbstractNumberWidgetBean> extends AbstractControlWidget<T> {
    private List<String> parameterValue;
    private List<String> customValue;
    private int singleSelect;
    private String sort;
    private boolean allowPassDefault;
    private NumberControlOptions options;

    private NumberSelectedValue selectedValue;
    private List<NumberParamFieldBean> parameterFields;

    public AbstractNumberControlWidget() {
    }

    /**
     * super(bean) runs first, so the inherited control flags are set before the number fields; a
     * null bean fails before any field here is assigned.
     */
    public AbstractNumberControlWidget(T bean) {
        super(bean);
        this.parameterValue = CollectionUtils.copy(bean.getParameterValue());
        this.customValue = CollectionUtils.copy(bean.getCustomValue());
        this.singleSelect = bean.getSingleSelect();
        this.sort = bean.getSort();
        this.allowPassDefault = bean.isAllowPassDefault();
        this.options = bean.getOptions();
        // The bean's getValue result becomes selectedValue, so getSelectedValue reports what the
        // bean held at construction.
        this.selectedValue = bean.getValue();
        this.parameterFields = CollectionUtils.copy(bean.getParameterFields());
    }

    public List<String> getParameterValue() {
        return parameterValue;
    }

    public List<String> getCustomValue() {
        return customValue;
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

    public NumberControlOptions getOptions() {
        return options;
    }

    public NumberSelectedValue getSelectedValue() {
        return selectedValue;
    }

    public List<NumberParamFieldBean> getParameterFields() {
        return parameterFields;
    }
}
