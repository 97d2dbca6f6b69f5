/*
 * Row-reordered view that behaves exactly like FilterDataFrame with the given row order.
 */
package com.solberix.spider.impl.fast.datamodel;

public class SortedDataFrame extends FilterDataFrame {
    public SortedDataFrame(DataFrame dataFrame, int[] rowOffset) {
        super(dataFrame, rowOffset);
    }
}
