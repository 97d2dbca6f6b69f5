/*
 * Filter bean whose value is a String and which also carries a list of formula ids, under type
 * code 33. Equality, hashing and cloning each cover that list on top of the base fields, so any
 * new field added here must be added to all three.
 */
package com.solberix.foundation.api.bean.filter.basic;

import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.solberix.foundation.api.bean.filter.AbstractFilterBean;
import com.solberix.foundation.api.bean.filter.FilterBeanVisitor;
import com.fr.stable.AssistUtils;

import java.util.List;

public class FormulaFilterBean extends AbstractFilterBean<String> {

    /**
     * Stays null until setFormulaIds is called; it is part of equality, so two beans differing
     * only in these ids are unequal.
     */
    private List<String> formulaIds;

    @Override
    public <T> T accept(FilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public int getFilterType() {
        return 33;
    }

    public List<String> getFormulaIds() {
        return formulaIds;
    }

    public void setFormulaIds(List<String> formulaIds) {
        this.formulaIds = formulaIds;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof FormulaFilterBean && super.equals(obj)
                && AssistUtils.equals(formulaIds, ((FormulaFilterBean) obj).formulaIds);
    }

    @Override
    public int hashCode() {
        // Adds the id list and type code to the base hash so that it agrees with equals.
        return AssistUtils.hashCode(super.hashCode(), formulaIds, getFilterType());
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public FormulaFilterBean clone() {
        FormulaFilterBean formulaFilterBean = new FormulaFilterBean();
        this.cloneValueTo(formulaFilterBean);
        // The String value is immutable and is assigned directly, while the id list goes through
        // BeanCloneUtils.clone.
        formulaFilterBean.setFilterValue(this.getFilterValue());
        formulaFilterBean.setFormulaIds(BeanCloneUtils.clone(this.formulaIds));
        return formulaFilterBean;
    }
}
