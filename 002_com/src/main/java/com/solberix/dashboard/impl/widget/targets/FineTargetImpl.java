/*
 * Holds one widget target's settings on top of the shared dimension-and-target state inherited
 * from AbstractDimensionAndTarget. These settings are its target type, calculation type, data bar
 * settings, metric, repeat-calculation flag and base-filter flag. The setters only store values,
 * while isAutoMetric derives its answer from the metric and getCounterDep reads through the
 * inherited value bean. equals and hashCode fold in the inherited state plus every local field, so
 * two targets are equal only when all of them match.
 */
package com.solberix.dashboard.impl.widget.targets;

import com.solberix.dashboard.api.bean.widget.dimension.WidgetDimensionBean;
import com.solberix.dashboard.api.bean.widget.dimension.WidgetTargetCalculationType;
import com.solberix.dashboard.api.widget.AbstractDimensionAndTarget;
import com.solberix.dashboard.api.widget.targets.FineTarget;
import com.solberix.dashboard.api.widget.targets.bar.DataBarInfo;
import com.solberix.utils.CompareUtils;
import com.fr.stable.AssistUtils;

public class FineTargetImpl extends AbstractDimensionAndTarget implements FineTarget {
    private int targetType;

    private boolean repeatCal;

    // 0 means the metric is chosen automatically
    private int metric = 0;

    private DataBarInfo dataBarInfo;

    private WidgetTargetCalculationType calculationType;

    /**
     * Starts as true, so a new target applies the base filter until setUseBaseFilter(false) is
     * called; DimensionCopyUtils.copyTarget carries the flag over to copies.
     */
    private boolean useBaseFilter = true;

    @Override
    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    @Override
    public int getTargetType() {
        return this.targetType;
    }

    @Override
    public WidgetTargetCalculationType getCalculation() {
        return this.calculationType;
    }

    @Override
    public void setCalculation(WidgetTargetCalculationType type) {
        this.calculationType = type;
    }

    @Override
    public DataBarInfo getDataBarInfo() {
        return dataBarInfo;
    }

    @Override
    public void setDataBarInfo(DataBarInfo dataBarInfo) {
        this.dataBarInfo = dataBarInfo;
    }

    @Override
    public int getMetric() {
        return this.metric;
    }

    /**
     * Goes through getMetric rather than the field, so a subclass overriding getMetric changes
     * this answer too; the copies DataBarTargetExpander builds get metric 3 or 4 and so report
     * false here.
     */
    @Override
    public boolean isAutoMetric() {
        return CompareUtils.isEqual(getMetric(), 0);
    }

    /**
     * Falls back to an empty string, not null, when no value bean is set.
     */
    @Override
    public String getCounterDep() {
        WidgetDimensionBean value = getValue();
        if (null != value) {
            return value.getCounterDep();
        }
        return "";
    }

    @Override
    public boolean isRepeatCal() {
        return this.repeatCal;
    }

    @Override
    public void setRepeatCal(boolean repeatCal) {
        this.repeatCal = repeatCal;
    }

    @Override
    public boolean isUseBaseFilter() {
        return useBaseFilter;
    }

    @Override
    public void setUseBaseFilter(boolean useBaseFilter) {
        this.useBaseFilter = useBaseFilter;
    }

    @Override
    public void setMetric(int metric) {
        this.metric = metric;
    }

    /**
     * Requires an instance of this exact class hierarchy and equal inherited state first, then
     * compares each local field with AssistUtils.equals; hashCode below must cover the same set of
     * fields to stay consistent with this.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof FineTargetImpl &&
                super.equals(o) &&
                AssistUtils.equals(this.targetType, ((FineTargetImpl) o).targetType) &&
                AssistUtils.equals(this.repeatCal, ((FineTargetImpl) o).repeatCal) &&
                AssistUtils.equals(this.metric, ((FineTargetImpl) o).metric) &&
                AssistUtils.equals(this.useBaseFilter, ((FineTargetImpl) o).useBaseFilter) &&
                AssistUtils.equals(this.dataBarInfo, ((FineTargetImpl) o).dataBarInfo) &&
                AssistUtils.equals(this.calculationType, ((FineTargetImpl) o).calculationType);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(super.hashCode(), targetType, repeatCal, metric, dataBarInfo, calculationType, useBaseFilter);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
