/*
 * Root of all widget results; the front end tells them apart by the ResultType each one returns.
 */
package com.solberix.foundation.api.structure.result;

/**
 * A result of a widget's calculation, of one of the kinds the front end shows.
 */
public interface BIResult {

    ResultType getResultType();

    /**
     * Kinds of results; the text of the kind is the type id the front end reads.
     */
    enum ResultType {
        /**
         * The constant's text is the type id the front end receives, so renaming a constant
         * changes what the front end reads.
         */
        DETAIL,
        BIGROUP,
        BICROSS,
        CHART,
        TREE,
        TREE_LABEL,
        TREE_LIST,
        LIST_LABEL,
        STRING,
        YEAR,
        QUARTER,
        MONTH,
        INTERVAL_SLIDER
    }
}
