/*
 * ETL step holding an ordered list of sort items on top of the shared step fields of
 * AbstractOperatorBean. equals, hashCode and clone combine the base fields with the list. accept
 * sends the bean to the visitor's overload for SortBean.
 */
package com.solberix.burger.api.bean.configuration.table.etl.operator;

import com.solberix.burger.api.bean.configuration.table.etl.operator.sort.SortBeanItem;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

import java.util.List;

/**
 * Sort step: the sort items in order of precedence. Type id 4 in OperatorBeanTypeIdResolver.
 */
public class SortBean extends AbstractOperatorBean {
    private List<SortBeanItem> value;

    @Override
    public int getType() {
        // Fixed per class; the loader uses this number to choose SortBean.
        return 4;
    }

    public List<SortBeanItem> getValue() {
        return value;
    }

    public void setValue(List<SortBeanItem> value) {
        this.value = value;
    }

    @Override
    public <T> T accept(OperatorBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SortBean
                && super.equals(o)
                && AssistUtils.equals(value, ((SortBean) o).value);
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
    public SortBean clone() {
        SortBean bean = new SortBean();
        cloneValueTo(bean);
        // Sort items are beans, so each is cloned through cloneBeans.
        bean.setValue(BeanCloneUtils.cloneBeans(value));
        return bean;
    }
}
