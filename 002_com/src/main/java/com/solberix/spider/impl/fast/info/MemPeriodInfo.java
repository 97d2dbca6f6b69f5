/*
 * Describes a period calculation: the projections it yields, the columns it depends on, its
 * PeriodType and a primary SummaryDateGroupType. There are two constructors, and the single-column
 * one turns its name into a list and delegates, so every instance stores a list of depend columns.
 * Equality and hash code cover all four fields through AssistUtils, which lets instances work as
 * keys in maps and sets.
 */
package com.solberix.spider.impl.fast.info;

import com.solberix.api.criterion.projection.Projection;
import com.solberix.constant.SummaryDateGroupType;
import com.solberix.spider.etl.meta.periodvalue.PeriodType;
import com.solberix.utils.CollectionUtils;
import com.fr.stable.AssistUtils;

import java.util.List;

public class MemPeriodInfo {
    private List<Projection> projectionList;
    private List<String> dependColumnList;
    private PeriodType periodType;
    private SummaryDateGroupType primaryDateGroup;

    /**
     * Convenience form for one depend column: CollectionUtils.list builds the list that the
     * four-argument constructor stores, so "date" ends up as the single element of the depend
     * column list.
     */
    public MemPeriodInfo(List<Projection> projectionList, String dependColumn, PeriodType periodType, SummaryDateGroupType primaryDateGroup) {
        this(projectionList, CollectionUtils.list(dependColumn), periodType, primaryDateGroup);
    }

    public MemPeriodInfo(List<Projection> projectionList, List<String> dependColumnList, PeriodType periodType, SummaryDateGroupType primaryDateGroup) {
        this.projectionList = projectionList;
        this.dependColumnList = dependColumnList;
        this.periodType = periodType;
        this.primaryDateGroup = primaryDateGroup;
    }

    public PeriodType getPeriodType() {
        return periodType;
    }

    public List<Projection> getProjectionList() {
        return projectionList;
    }

    /**
     * Despite the singular name, this returns the whole depend column list, which has one element
     * when the single-column constructor was used.
     */
    public List<String> getDependColumnName() {
        return dependColumnList;
    }

    public SummaryDateGroupType getPrimaryDateGroup() {
        return primaryDateGroup;
    }

    /**
     * Two instances are equal only when the projections, depend columns, period type and primary
     * date group all match.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof MemPeriodInfo
                && AssistUtils.equals(this.projectionList, ((MemPeriodInfo) obj).projectionList)
                && AssistUtils.equals(this.dependColumnList, ((MemPeriodInfo) obj).dependColumnList)
                && AssistUtils.equals(this.periodType, ((MemPeriodInfo) obj).periodType)
                && AssistUtils.equals(this.primaryDateGroup, ((MemPeriodInfo) obj).primaryDateGroup);
    }

    /**
     * Hashes the same four fields that equals compares, so equal instances always have the same
     * hash.
     */
    @Override
    public int hashCode() {
        return AssistUtils.hashCode(projectionList, dependColumnList, periodType, primaryDateGroup);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
