package com.solberix.foundation.api.structure.result;

/**
 * A node of the row header of a cross table; it holds the values of its row for every column of the
 * column header.
 */
public interface BICrossLeftNode extends BIGroupNode<BICrossLeftNode> {

    /**
     * @return the values of the row: one array of summary values per column
     */
    Number[][] getXValue();
}
