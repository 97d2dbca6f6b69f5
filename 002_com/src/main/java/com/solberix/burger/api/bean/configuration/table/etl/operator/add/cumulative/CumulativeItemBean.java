/*
 * Serves as the polymorphic base for cumulative item settings: the source field origin, a summary
 * code and an optional sort. Jackson reads the rule property to pick the subclass through
 * CumulativeItemBeanTypeResolver, and each subclass supplies that rule through getRule. Subclasses
 * reuse equals, hashCode and cloneValueTo for the shared fields and add their own.
 */
package com.solberix.burger.api.bean.configuration.table.etl.operator.add.cumulative;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fr.third.fasterxml.jackson.databind.annotation.JsonTypeIdResolver;

/**
 * EXISTING_PROPERTY means the rule key in JSON comes from the getRule getter rather than from an
 * added type field, and visible=true also passes the key on to normal property binding.
 */
@JsonTypeInfo(
        use = JsonTypeInfo.Id.CUSTOM,
        include = JsonTypeInfo.As.EXISTING_PROPERTY,
        property = "rule",
        visible = true
)
@JsonTypeIdResolver(CumulativeItemBeanTypeResolver.class)
public abstract class CumulativeItemBean implements Bean {
    private String origin;
    private int summary;
    private CumulativeSortBean sort;

    public CumulativeSortBean getSort() {
        return sort;
    }

    public void setSort(CumulativeSortBean sort) {
        this.sort = sort;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public int getSummary() {
        return summary;
    }

    public void setSummary(int summary) {
        this.summary = summary;
    }

    public abstract int getRule();

    @Override
    public boolean equals(Object obj) {
        // The rule is compared first, so an all-rows item never equals a grouped one that has the
        // same shared fields.
        return obj instanceof CumulativeItemBean
                && AssistUtils.equals(getRule(), ((CumulativeItemBean) obj).getRule())
                && AssistUtils.equals(summary, ((CumulativeItemBean) obj).summary)
                && AssistUtils.equals(origin, ((CumulativeItemBean) obj).origin)
                && AssistUtils.equals(sort, ((CumulativeItemBean) obj).sort);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(getRule(), origin, summary, sort);
    }

    protected CumulativeItemBean cloneValueTo(CumulativeItemBean clone) {
        clone.setOrigin(origin);
        clone.setSummary(summary);
        clone.setSort(sort);
        return clone;
    }

    @Override
    public abstract Bean clone();
}
