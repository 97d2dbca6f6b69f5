/*
 * Pairs a cross table's header trees with four paging flags, so rows and columns can be paged
 * independently of each other.
 */
package com.solberix.foundation.api.structure.result;

/**
 * The result of a cross table: its headers and the paging state in both directions.
 */
public interface BICrossTableResult extends BIResult {

    BICrossNode getNode();

    boolean hasHorizontalNextPage();

    boolean hasHorizontalPreviousPage();

    boolean hasVerticalNextPage();

    boolean hasVerticalPreviousPage();
}
