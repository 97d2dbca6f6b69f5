/*
 * Returns the positions in posStart..posEnd whose summary, for the given column and summary index,
 * is among the n largest (topN) or the n smallest (bottomN). Every further position tied with the
 * nth value is also returned. Both methods fill an array with consecutive positions, heap it, pop
 * up to n roots, and keep popping while the root compares equal to the last value taken. The
 * result is sorted by position, not by value.
 */
package com.solberix.spider.impl.tree.utils;

import com.solberix.api.model.DataModelTree;
import com.solberix.utils.CompareUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 查询posStart到posEnd的节点中, col代表的目标字段对应的summary中第summaryIndex个指标最大或最小的前N个节点索引（并列值一并返回）
 */

public class BIRankTopUtils {
    public static int[] topN(DataModelTree tree, int col, int n, int summaryIndex, int posStart, int posEnd) {
        // An empty or reversed range, or n of zero or less, gives an empty array.
        if (posStart > posEnd || n <= 0) {
            return new int[0];
        }
        int[] arrays = new int[posEnd - posStart + 1];
        for (int i = 0; i < arrays.length; i++) {
            arrays[i] = posStart + i;
        }
        BIMaxHeap heap = new BIMaxHeap(arrays, tree, col, summaryIndex);
        // An n larger than the range is capped at the range length.
        int topNLength = Math.min(n, arrays.length);
        List<Integer> topN = new ArrayList<>();
        boolean isNotEmptyHeap = true;
        // The update clause removes each root after it is read; isNotEmptyHeap stops the loop once
        // the heap runs out.
        for (int i = 0; i < topNLength && isNotEmptyHeap; i++, isNotEmptyHeap = heap.removeRoot()) {
            topN.add(heap.getRoot());
        }
        // The list is non-empty here because the range is non-empty and n is positive.
        double lastTopNSummary = tree.getSummary(col, topN.get(topN.size() - 1), summaryIndex);
        // Checking isNotEmptyHeap first avoids reading the root after the last element was
        // removed.
        while (isNotEmptyHeap && CompareUtils.compare(lastTopNSummary, tree.getSummary(col, heap.getRoot(), summaryIndex)) == 0) {
            topN.add(heap.getRoot());
            isNotEmptyHeap = heap.removeRoot();
        }
        int[] topNArray = topN.stream().mapToInt(Integer::intValue).toArray();
        // Sorting puts the positions in tree order, which discards the ranking order.
        Arrays.sort(topNArray);
        return topNArray;
    }

    public static int[] bottomN(DataModelTree tree, int col, int n, int summaryIndex, int posStart, int posEnd) {
        if (posStart > posEnd || n <= 0) {
            return new int[0];
        }
        int[] arrays = new int[posEnd - posStart + 1];
        for (int i = 0; i < arrays.length; i++) {
            arrays[i] = posStart + i;
        }
        BIMinHeap heap = new BIMinHeap(arrays, tree, col, summaryIndex);
        int bottomNLength = Math.min(n, arrays.length);
        List<Integer> bottomN = new ArrayList<>();
        boolean isNotEmptyHeap = true;
        for (int i = 0; i < bottomNLength && isNotEmptyHeap; i++, isNotEmptyHeap = heap.removeRoot()) {
            bottomN.add(heap.getRoot());
        }
        // Example: summaries 5, 3, 3, 7 at positions 0..3 with n = 1 pop position 1 (3), the tie
        // loop adds position 2 and stops at 5, and the result is [1, 2].
        double lastBottomNSummary = tree.getSummary(col, bottomN.get(bottomN.size() - 1), summaryIndex);
        while (isNotEmptyHeap && CompareUtils.compare(lastBottomNSummary, tree.getSummary(col, heap.getRoot(), summaryIndex)) == 0) {
            bottomN.add(heap.getRoot());
            isNotEmptyHeap = heap.removeRoot();
        }
        int[] bottomNArray = bottomN.stream().mapToInt(Integer::intValue).toArray();
        Arrays.sort(bottomNArray);
        return bottomNArray;
    }
}
