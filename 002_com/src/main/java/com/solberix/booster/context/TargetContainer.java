/*
 * Gives paged-query code index-based access to each target's column, its filter rows and a fresh
 * summary value, plus the rows accepted by any target's filter.
 */
package com.solberix.booster.context;

import com.solberix.api.model.ColReadService;
import com.solberix.base.gvi.GroupValueIndex;
import com.solberix.booster.summary.SummaryValue;

/**
 * The targets (summaries) of one paged query, by index in the order they were added.
 */
public interface TargetContainer {

    /**
     * The index methods take 0 to size() - 1.
     */
    int size();

    /**
     * Column the target at index summarizes.
     */
    ColReadService getService(int index);

    /**
     * A new, empty summary value of the kind the target at index needs.
     */
    SummaryValue createSummaryValue(int index);

    /**
     * Rows accepted by the filter of any target.
     */
    GroupValueIndex getTargetsFilterGVI();

    /**
     * Rows accepted by the filter of the target at index; null when the target has no filter of
     * its own.
     */
    GroupValueIndex getTargetFilterGVI(int index);
}
