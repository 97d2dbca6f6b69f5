/*
 * Gives the usability of a source table as getTableAvailableStatus returns it; only NORMAL passes
 * isNormal.
 */
package com.solberix.common.grammar.api.analysis;

/**
 * How a table an analysis step reads from can be used: NORMAL, RED_MARK (the table exists but its
 * own grammar check failed) or MISS (absent, or its data can not be used in the current mode).
 */
public enum TableAvailableStatus {
    NORMAL,
    RED_MARK,
    MISS;

    public boolean isNormal() {
        return this == NORMAL;
    }
}
