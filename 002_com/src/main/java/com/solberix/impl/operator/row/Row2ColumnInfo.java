/*
 * Carries the settings of a pivot step as a plain bean with no constructor arguments and no
 * checks, so each reference field stays null and allUsed stays false until its setter is called.
 * Readers must not rely on any field being set. The arrays and the map are held by reference
 * exactly as passed, so later changes by the caller show through the getters.
 */
package com.solberix.impl.operator.row;

import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;

import java.io.Serializable;
import java.util.Map;

/**
 * Rows to columns (pivot): the values of the pivot projection become columns holding the
 * aggregate targets, the origin projections stay as row keys. Column names join value and target
 * with the separator.
 */
public class Row2ColumnInfo implements Serializable {

    private DisaggregateProjection pivotProjection;
    private Projection[] originProjections;
    /**
     * Typed as basic aggregate functions, unlike originProjections, which accept any projection.
     */
    private AggregateBasicFunctionProjection[] aggregateTargets;
    private String[] usedGroupValue;
    private boolean allUsed;
    private String seperator;
    private Map<String, String> escapeMap;

    public DisaggregateProjection getPivotProjection() {
        return pivotProjection;
    }

    public void setPivotProjection(DisaggregateProjection pivotProjection) {
        this.pivotProjection = pivotProjection;
    }

    public Projection[] getOriginProjections() {
        return originProjections;
    }

    public void setOriginProjections(Projection[] originProjections) {
        this.originProjections = originProjections;
    }

    public AggregateBasicFunctionProjection[] getAggregateTargets() {
        return aggregateTargets;
    }

    public void setAggregateTargets(AggregateBasicFunctionProjection[] aggregateTargets) {
        this.aggregateTargets = aggregateTargets;
    }

    public String[] getUsedGroupValue() {
        return usedGroupValue;
    }

    public void setUsedGroupValue(String[] usedGroupValue) {
        this.usedGroupValue = usedGroupValue;
    }

    public boolean isAllUsed() {
        return allUsed;
    }

    public void setAllUsed(boolean allUsed) {
        this.allUsed = allUsed;
    }

    public String getSeperator() {
        return seperator;
    }

    public void setSeperator(String seperator) {
        this.seperator = seperator;
    }

    public Map<String, String> getEscapeMap() {
        return escapeMap;
    }

    public void setEscapeMap(Map<String, String> escapeMap) {
        this.escapeMap = escapeMap;
    }
}
