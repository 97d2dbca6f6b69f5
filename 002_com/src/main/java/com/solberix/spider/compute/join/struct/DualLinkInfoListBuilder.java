/*
 * Collects left and right values separately, then zips them by position into a list of pairs. The
 * collected values stay, so build can be called again.
 */
package com.solberix.spider.compute.join.struct;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class DualLinkInfoListBuilder<T> {

    private final List<T> leftList;
    private final List<T> rightList;

    /**
     * Linked lists suit an unknown number of appends; the sized constructor preallocates array
     * lists instead.
     */
    public DualLinkInfoListBuilder() {
        leftList = new LinkedList<>();
        rightList = new LinkedList<>();
    }

    public DualLinkInfoListBuilder(int initialCapacity) {
        leftList = new ArrayList<>(initialCapacity);
        rightList = new ArrayList<>(initialCapacity);
    }

    public DualLinkInfoListBuilder<T> appendLeft(T left) {
        leftList.add(left);
        return this;
    }

    public DualLinkInfoListBuilder<T> appendRight(T right) {
        rightList.add(right);
        return this;
    }

    public List<DualLinkInfo<T>> build() {
        // Extra values on the longer side are dropped: three lefts and two rights give two pairs.
        int size = Math.min(leftList.size(), rightList.size());
        List<DualLinkInfo<T>> result = new ArrayList<>(size);
        // The iterators walk both lists in step, which avoids indexed access on linked lists.
        Iterator<T> leftIterator  = leftList.iterator();
        Iterator<T> rightIterator = rightList.iterator();
        for (int i = 0; i < size; i++) {
            result.add(new DualLinkInfo<>(leftIterator.next(), rightIterator.next()));
        }
        return result;
    }
}
