/*
 * Describes a formula filter whose value is a String and which also carries a list of formula ids.
 * It reports type code 33, and equality, hashing and cloning all take the id list into account
 * alongside the inherited state.
 */
package com.solberix.dashboard.api.bean.widget.filter.basic;

import com.solberix.dashboard.api.bean.widget.filter.AbstractFilterBean;
import com.solberix.dashboard.api.bean.widget.filter.FilterBeanVisitor;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

import java.util.List;

public class FormulaFilterBean extends AbstractFilterBean<String> {
    /**
     * The setter stores this list as given and the getter returns it as is, so callers share the
     * list with the bean.
     */
    private List<String> formulaIds;

    @Override
    public int getFilterType() {
        return 33;
    }

    @Override
    public <T> T accept(FilterBeanVisitor<T> v) {
        return v.visit(this);
    }

    public List<String> getFormulaIds() {
        return formulaIds;
    }

    public void setFormulaIds(List<String> formulaIds) {
        this.formulaIds = formulaIds;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FormulaFilterBean
                && super.equals(o)
                && AssistUtils.equals(formulaIds, ((FormulaFilterBean) o).formulaIds);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(super.hashCode(), formulaIds, getFilterType());
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public FormulaFilterBean clone() {
        FormulaFilterBean filterBean = new FormulaFilterBean();
        cloneValueTo(filterBean);
        filterBean.setFilterValue(this.getFilterValue());
        // The String value is immutable and is shared, while the id list goes through
        // BeanCloneUtils.clone.
        filterBean.setFormulaIds(BeanCloneUtils.clone(this.formulaIds));
        return filterBean;
    }
}
