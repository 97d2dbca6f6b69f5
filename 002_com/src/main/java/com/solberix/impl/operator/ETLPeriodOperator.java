/*
 * Holds the settings of a period comparison step of kind PERIOD: the projections to compare, the
 * columns they depend on, the summary compute mode and the period time level. All four values are
 * stored as given and returned by reference. Nothing checks them against each other, for example
 * that each dependent column exists among the projections' inputs.
 */
package com.solberix.impl.operator;

import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.operator.type.DefaultETLType;
import com.solberix.impl.operator.group.PeriodTimeLevel;
import com.solberix.impl.operator.group.SummaryComputeMode;

import java.util.List;

/**
 * A period comparison of projections, by the columns it depends on (dates and groups).
 */
public class ETLPeriodOperator extends AbstractETLOperator {

    private final List<Projection> projectionList;
    /**
     * Holds column names only; this step keeps no types or positions for them.
     */
    private final List<String> dependColumnList;
    private final SummaryComputeMode summaryComputeMode;
    private final PeriodTimeLevel periodTimeLevel;

    public ETLPeriodOperator(String name, List<Projection> projectionList, List<String> dependColumnList,
                             SummaryComputeMode summaryComputeMode, PeriodTimeLevel periodTimeLevel) {
        super(name, DefaultETLType.PERIOD);
        this.projectionList = projectionList;
        this.dependColumnList = dependColumnList;
        this.summaryComputeMode = summaryComputeMode;
        this.periodTimeLevel = periodTimeLevel;
    }

    public List<Projection> getProjectionList() {
        return projectionList;
    }

    public List<String> getDependColumnList() {
        return dependColumnList;
    }

    public SummaryComputeMode getSummaryComputeMode() {
        return summaryComputeMode;
    }

    public PeriodTimeLevel getPeriodTimeLevel() {
        return periodTimeLevel;
    }
}
