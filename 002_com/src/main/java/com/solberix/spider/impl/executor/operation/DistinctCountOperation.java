/*
 * Counts distinct values: add keeps non-null values in a HashSet, addAll merges another instance's
 * set, and getSummary returns the set size.
 */
package com.solberix.spider.impl.executor.operation;

import com.solberix.utils.data.NullUtils;

import java.util.HashSet;
import java.util.Set;

public class DistinctCountOperation {

    private Set<Object> set;

    private DistinctCountOperation(Set<Object> set) {
        this.set = set;
    }

    public void add(Object o) {
        if (!NullUtils.isValueNull(o)) {
            set.add(o);
        }
    }

    public void addAll(DistinctCountOperation collection) {
        set.addAll(collection.set);
    }

    public double getSummary() {
        // A null entry, if one reached the set, is left out of the count.
        if(set.contains(null)){
            return set.size() - 1;
        }
        return set.size();
    }

    public static DistinctCountOperation create() {
        return new DistinctCountOperation(new HashSet<>());
    }
}
