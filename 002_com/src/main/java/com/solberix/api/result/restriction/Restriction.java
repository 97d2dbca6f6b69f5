package com.solberix.api.result.restriction;

/**
 * A cap on how much of a result set is read.
 */
public interface Restriction {

    /**
     * Whether one more row may be read after rowCount rows.
     */
    boolean allowNextRow(long rowCount);
}
