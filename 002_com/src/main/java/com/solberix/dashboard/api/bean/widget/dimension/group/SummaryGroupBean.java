/*
 * Group bean whose type comes from a field rather than a constant, together with a list of
 * parameter objects. Equality and hashing cover both.
 */
package com.solberix.dashboard.api.bean.widget.dimension.group;

import com.fr.stable.AssistUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 汇总的字段
 */
public class SummaryGroupBean implements AbstractDimensionGroupBean {

    /**
     * Has no setter, so it starts at 0 and getType returns it as stored.
     */
    private int type;

    /**
     * Starts as an empty list rather than null. This holds unless setParas is later passed null.
     */
    private List<Object> paras = new ArrayList<Object>();

    public SummaryGroupBean() {
    }

    @Override
    public int getType() {
        return type;
    }


    public List<Object> getParas() {
        return paras;
    }

    /**
     * Returns this so calls can be chained, for example new SummaryGroupBean().setParas(list).
     */
    public SummaryGroupBean setParas(List<Object> paras) {
        this.paras = paras;
        return this;
    }

    @Override
    public <T> T accept(DimensionGroupBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        // Two beans are equal only when both type and the paras list match; hashCode combines the
        // same two fields to stay consistent with this.
        return o instanceof SummaryGroupBean &&
                AssistUtils.equals(this.type, ((SummaryGroupBean) o).type) &&
                AssistUtils.equals(this.paras, ((SummaryGroupBean) o).paras);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(type, paras);
    }
}
