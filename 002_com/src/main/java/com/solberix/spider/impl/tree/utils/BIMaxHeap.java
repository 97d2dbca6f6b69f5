/*
 * Max-heap of row indexes ordered by a summary value read from the DataModelTree, built over the
 * caller's array. The constructor heapifies at once; getRoot reads the largest entry, setRoot
 * replaces it and sifts down, and removeRoot shrinks the live size. Indexes at or past size stay
 * in the array but are no longer part of the heap.
 */
package com.solberix.spider.impl.tree.utils;

import com.solberix.api.model.DataModelTree;
import com.solberix.utils.CompareUtils;

/**
 * 按col代表的目标字段对应的summary中第summaryIndex个指标构建的最大堆
 */
class BIMaxHeap {
    /**
     * The caller's array is reordered in place. It is not copied.
     */
    private final int[] data;
    private int size;
    private final DataModelTree tree;
    private final int col;
    private final int summaryIndex;

    /**
     * size starts at the full array length, so every element is in the heap from the start.
     */
    BIMaxHeap(int[] data, DataModelTree tree, int col, int summaryIndex) {
        this.data = data;
        this.size = data.length;
        this.tree = tree;
        this.col = col;
        this.summaryIndex = summaryIndex;
        this.buildHeap();
    }

    private void buildHeap() {
        // Sifts down from the last parent. For 7 elements this starts at index 2, because indexes
        // 3 to 6 are leaves.
        for (int i = (data.length >> 1) - 1; i >= 0; i--) {
            this.heapify(i);
        }
    }

    private void heapify(int i) {
        // heapify recurses down one path only, swapping the larger child up until the parent is
        // largest or a leaf is reached.
        int l = this.left(i);
        int r = this.right(i);
        int max = i;
        // A strict greater-than comparison leaves the parent in place on ties.
        if (l < this.size && CompareUtils.compare(tree.getSummary(col, this.data[l], summaryIndex), tree.getSummary(col, this.data[i], summaryIndex)) > 0) {
            max = l;
        }
        // The right child is compared with the current max, not with i, so the larger of the two
        // children wins. Between equal children the left one is kept.
        if (r < this.size && CompareUtils.compare(tree.getSummary(col, this.data[r], summaryIndex), tree.getSummary(col, this.data[max], summaryIndex)) > 0) {
            max = r;
        }
        if (i == max) {
            return;
        }
        this.swap(i, max);
        this.heapify(max);
    }

    private int right(int i) {
        // Children are 0-based. Shift binds looser than +, so this is (i + 1) * 2. For i = 1, left
        // is 3 and right is 4.
        return i + 1 << 1;
    }

    private int left(int i) {
        return (i + 1 << 1) - 1;
    }

    private void swap(int i, int j) {
        int tmp = this.data[i];
        this.data[i] = this.data[j];
        this.data[j] = tmp;
    }

    /**
     * The element with the largest summary; valid only while size is above zero.
     */
    public int getRoot() {
        return this.data[0];
    }

    /**
     * Replacing the root and sifting it down keeps the heap without removing anything, for example
     * when the root is swapped for a newer candidate.
     */
    public void setRoot(int v) {
        this.data[0] = v;
        this.heapify(0);
    }

    /**
     * @return 是否不是最后一个root
     */
    public boolean removeRoot() {
        // The last live element replaces the root and sifts down. Once this returns false the heap
        // is empty, and getRoot must not be read again.
        this.size--;
        if (this.size > 0) {
            // data[size] is the last live element once size has been lowered. For example, from
            // size 3, index 2 moves to the root.
            this.setRoot(this.data[this.size]);
        }
        return this.size != 0;
    }
}
