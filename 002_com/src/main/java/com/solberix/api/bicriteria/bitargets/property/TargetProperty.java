/*
 * Read-only flags of a target, plus its expand info as a TierTargetExpandIndexMap of
 * per-target-index dimension lists and expand flags.
 */
package com.solberix.api.bicriteria.bitargets.property;

/**
 * How a target is shown and computed: whether it is a metric (and shown as one), whether it
 * sums by a gist, and whether the query was widened with extra dimensions for it (expand criteria)
 * and how.
 */
public interface TargetProperty {

    boolean isMetric();

    boolean isShowMetric();

    boolean isGistSummary();

    boolean isExpandCriteria();

    TierTargetExpandIndexMap getExpandInfo();
}
