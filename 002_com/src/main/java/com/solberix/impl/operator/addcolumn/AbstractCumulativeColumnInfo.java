/*
 * Common base of the running-total column infos. It stores the field to accumulate and the sort
 * keys, and leaves getAddColumnType to the subclasses.
 */
package com.solberix.impl.operator.addcolumn;

import com.solberix.api.operator.addcolumn.ColumnInfo;
import com.solberix.base.tuple.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * A running total of a field, accumulated in the order of the sort fields (field name and
 * direction code).
 */
public abstract class AbstractCumulativeColumnInfo implements ColumnInfo {

    private final String fieldName;
    private final List<Pair<String, Integer>> sorts;

    protected AbstractCumulativeColumnInfo(String fieldName, List<Pair<String, Integer>> sorts) {
        this.fieldName = fieldName;
        // A null sort list is replaced by an empty ArrayList, so getSorts never returns null. A
        // non-null list is kept, not copied.
        this.sorts = sorts == null ? new ArrayList<Pair<String, Integer>>() : sorts;
    }

    public String getFieldName() {
        return fieldName;
    }

    public List<Pair<String, Integer>> getSorts() {
        return sorts;
    }
}
