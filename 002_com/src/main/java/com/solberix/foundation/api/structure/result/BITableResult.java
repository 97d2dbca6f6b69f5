/*
 * Gives the root group node of a grouped table, and flags for paging forward and back.
 */
package com.solberix.foundation.api.structure.result;

/**
 * The result of a grouped table: the root of its groups and the paging state.
 */
public interface BITableResult extends BIResult {

    BIGroupNode getNode();

    boolean hasNextPage();

    boolean hasPreviousPage();
}
