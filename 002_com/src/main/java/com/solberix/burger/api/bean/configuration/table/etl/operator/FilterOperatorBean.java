/*
 * ETL step whose value is a list of filter beans applied to rows. It shares the step base of
 * AbstractOperatorBean, so equality, hashing and cloning cover both the base fields and the filter
 * list. accept hands the bean to the matching visitor method.
 */
package com.solberix.burger.api.bean.configuration.table.etl.operator;

import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.solberix.foundation.api.bean.filter.FilterBean;
import com.fr.stable.AssistUtils;

import java.util.List;

/**
 * Filter step: the filters the rows must pass. Type id 5 in OperatorBeanTypeIdResolver.
 */
public class FilterOperatorBean extends AbstractOperatorBean {
    private List<FilterBean> value;

    @Override
    public int getType() {
        // Read back from the "type" property to pick this class when steps are loaded.
        return 5;
    }

    public List<FilterBean> getValue() {
        return value;
    }

    public void setValue(List<FilterBean> value) {
        this.value = value;
    }

    @Override
    public <T> T accept(OperatorBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FilterOperatorBean
                && super.equals(o)
                && AssistUtils.equals(value, ((FilterOperatorBean) o).value);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(super.hashCode(), value);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public FilterOperatorBean clone() {
        FilterOperatorBean bean = new FilterOperatorBean();
        cloneValueTo(bean);
        // Filters are beans with their own clone, hence cloneBeans.
        bean.setValue(BeanCloneUtils.cloneBeans(value));
        return bean;
    }
}
