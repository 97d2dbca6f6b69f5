/*
 * Extends a chart bean with preview-only data: an optional error message, an opaque computed-state
 * object and a Bounds size. It reports the CHART result type.
 */
package com.solberix.dashboard.api.structure.result.preview.table;

import com.solberix.dashboard.api.bean.chart.chart.VanChart;
import com.solberix.dashboard.api.bean.widget.chart.Bounds;
import com.solberix.dashboard.api.structure.result.preview.BIPreViewResult;
import com.solberix.foundation.api.structure.result.BIResult;
import com.fr.stable.AssistUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonInclude;

public class VanChartPreViewResult extends VanChart implements BIPreViewResult {
    /**
     * With NON_NULL, Jackson leaves the error key out of serialized output while no error is set.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String error = null;
    private Object computedState;
    private Bounds size;

    public Bounds getSize() {
        return size;
    }

    public void setSize(Bounds size) {
        this.size = size;
    }

    public Object getComputedState() {
        return computedState;
    }

    public void setComputedState(Object computedState) {
        this.computedState = computedState;
    }

    @Override
    public BIResult.ResultType getResultType() {
        return BIResult.ResultType.CHART;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    @Override
    public boolean equals(Object obj) {
        // Builds on the chart's own equality and adds only the error. computedState and size are
        // ignored by equals and hashCode, so results that differ only in those fields compare
        // equal.
        return super.equals(obj)
                && obj instanceof VanChartPreViewResult
                && AssistUtils.equals(this.error, ((VanChartPreViewResult) obj).error);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(super.hashCode(), error);
    }
}
