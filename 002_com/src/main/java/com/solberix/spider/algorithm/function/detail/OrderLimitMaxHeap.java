/*
 * Keeps the kept positions of a top-N detail query in an array heap whose root is the position
 * that ranks last under the query's order columns. Ranking goes column by column: each order
 * column's OrderLimitHelper compares two positions, and the first nonzero result decides. After
 * the heap is built, and after each updateRoot, the root position is pushed to every helper, so
 * the helpers' compareWithRoot and updateRoot act on the current worst kept row. sortResult
 * returns the positions best first, ready for getColumnar.
 */
package com.solberix.spider.algorithm.function.detail;

import com.solberix.base.list.IntList;
import com.solberix.spider.algorithm.context.Order;

import java.util.Arrays;

/**
 * A max heap over the kept positions of a top-N detail query, ordered by rank under the query's
 * order: the root is the kept row ranking last, the one a better candidate replaces.
 */
public class OrderLimitMaxHeap {
    private final int[] heap;
    private final OrderLimitHelper[] helpers;
    private final Order order;

    /**
     * @param data the kept positions (1..n)
     */
    public OrderLimitMaxHeap(IntList data, OrderLimitHelper[] helpers, Order order) {
        // Each heap slot holds a position, and the children of slot i are slots 2i+1 and 2i+2.
        this.heap = data.toArray();
        this.helpers = helpers;
        this.order = order;
        // Builds the heap bottom-up by sifting down each parent, from the last one (length/2 - 1)
        // to the root. With five positions that means slot 1, then slot 0.
        for (int i = heap.length / 2 - 1; i >= 0; i--) {
            siftDown(i);
        }
        // Helpers must learn the root before any compareWithRoot call; until then they use their
        // default root of 1.
        publishRoot();
    }

    /**
     * The root position got a new row: restores the heap.
     */
    public void updateRoot() {
        // Only the root's value changed, so one sift-down from slot 0 restores the heap. Every
        // helper's updateRoot must already have copied its candidate in.
        siftDown(0);
        publishRoot();
    }

    /**
     * @return the kept positions from the best ranked to the worst
     */
    public int[] sortResult() {
        // Boxed so Arrays.sort can take a comparator. Sorting ascending under compare puts the
        // best-ranked position first, and the object sort is stable, so ties keep their heap-array
        // order.
        Integer[] positions = new Integer[heap.length];
        for (int i = 0; i < heap.length; i++) {
            positions[i] = heap[i];
        }
        Arrays.sort(positions, this::compare);
        int[] result = new int[positions.length];
        for (int i = 0; i < positions.length; i++) {
            result[i] = positions[i];
        }
        return result;
    }

    private void siftDown(int index) {
        int size = heap.length;
        while (true) {
            int left = 2 * index + 1;
            int right = left + 1;
            int largest = index;
            // A child replaces the current largest only if it ranks strictly later. On a tie the
            // parent stays, so equal rows are not swapped.
            if (left < size && compare(heap[left], heap[largest]) > 0) {
                largest = left;
            }
            if (right < size && compare(heap[right], heap[largest]) > 0) {
                largest = right;
            }
            if (largest == index) {
                return;
            }
            int tmp = heap[index];
            heap[index] = heap[largest];
            heap[largest] = tmp;
            index = largest;
        }
    }

    private int compare(int position1, int position2) {
        for (int i = 0; i < order.size(); i++) {
            // order.orderCol(i) selects the helper for the i-th order column, so helpers is
            // indexed by column, not by order step.
            int result = helpers[order.orderCol(i)].compare(position1, position2);
            if (result != 0) {
                return result;
            }
        }
        return 0;
    }

    private void publishRoot() {
        // With no kept positions there is no root, and the helpers keep their previous root.
        if (heap.length == 0) {
            return;
        }
        for (OrderLimitHelper helper : helpers) {
            helper.setRoot(heap[0]);
        }
    }
}
