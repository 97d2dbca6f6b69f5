/*
 * Exposes the two header trees of a cross table: an untyped column tree from getTop, and a row
 * tree whose nodes also carry one array of values per column.
 */
package com.solberix.foundation.api.structure.result;

/**
 * The two headers of a cross table: the column header (top) and the row header (left).
 */
public interface BICrossNode {

    BIGroupNode getTop();

    BICrossLeftNode getCrossLeftNode();

    /**
     * @return whether the cross table is to be left out
     */
    boolean needIgnore();
}
