/*
 * Value object pairing a summary compute mode with a period time level, with equals and hashCode
 * both computed over the two fields.
 */
package com.solberix.spider.impl.fast.engine.utils;

import com.solberix.impl.operator.group.PeriodTimeLevel;
import com.solberix.impl.operator.group.SummaryComputeMode;
import com.fr.stable.AssistUtils;

public class PeriodInfo {
    private SummaryComputeMode summaryComputeMode;
    private PeriodTimeLevel periodTimeLevel;

    public PeriodInfo(SummaryComputeMode summaryComputeMode, PeriodTimeLevel periodTimeLevel) {
        this.summaryComputeMode = summaryComputeMode;
        this.periodTimeLevel = periodTimeLevel;
    }

    public SummaryComputeMode getSummaryComputeMode() {
        return summaryComputeMode;
    }

    public PeriodTimeLevel getPeriodTimeLevel() {
        return periodTimeLevel;
    }

    @Override
    public boolean equals(Object object) {
        // Both fields must match. Because the check uses instanceof, an instance of a subclass of
        // PeriodInfo can also compare equal.
        return object instanceof PeriodInfo && AssistUtils.equals(((PeriodInfo) object).summaryComputeMode, summaryComputeMode) && AssistUtils.equals(((PeriodInfo) object).periodTimeLevel, periodTimeLevel);
    }

    @Override
    public int hashCode() {
        // The hash covers the same two fields as equals, so equal instances hash alike.
        return AssistUtils.hashCode(new Object[]{summaryComputeMode, periodTimeLevel});
    }
}
