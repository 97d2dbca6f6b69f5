/*
 * Ties a column type to builders that fold that column's values. Every call returns an empty
 * builder, so each set of values being summarised gets a builder of its own.
 */
package com.solberix.api.datamodel.operation.summary;

import com.solberix.api.datamodel.operation.summary.builder.SummaryBuilder;
import com.solberix.constant.Type;

/**
 * How the values of a summary column are combined when rows are grouped.
 */
public interface SummaryOperation {

    Type getType();

    /**
     * A new, empty builder.
     */
    SummaryBuilder getSummaryBuilder();

    /**
     * A new, empty builder whose object keeps the value as combined (not cast to the column type).
     */
    SummaryBuilder getObjectSummaryBuilder();
}
