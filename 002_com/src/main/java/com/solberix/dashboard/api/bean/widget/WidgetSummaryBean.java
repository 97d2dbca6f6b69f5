/*
 * Pairs one widget with the ids of the targets to be summed up for it, read from JSON where
 * unknown keys are skipped.
 */
package com.solberix.dashboard.api.bean.widget;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.List;

/**
 * 一个控件与要汇总的指标id
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WidgetSummaryBean {

    private WidgetBean widget;
    /**
     * Null until set; the setter keeps the caller's list without copying it.
     */
    private List<String> targetIds;

    public WidgetBean getWidget() {
        return widget;
    }

    public void setWidget(WidgetBean widget) {
        this.widget = widget;
    }

    public List<String> getTargetIds() {
        return targetIds;
    }

    public void setTargetIds(List<String> targetIds) {
        this.targetIds = targetIds;
    }

}
