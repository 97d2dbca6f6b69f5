/*
 * Adds group field names to the running-total info. It reports CUMULATIVE_IN_GROUP, which leads
 * acceptAddType to visitCumulativeInGroup.
 */
package com.solberix.impl.operator.addcolumn;

import com.solberix.api.operator.addcolumn.AddColumnType;
import com.solberix.base.tuple.Pair;

import java.util.List;

/**
 * A running total of a field within each group.
 */
public class CumulativeInGroupColumnInfo extends AbstractCumulativeColumnInfo {

    /**
     * Unlike the sort list, a null group list is not replaced, so getGroupFields can return null.
     */
    private final List<String> groupFields;

    public CumulativeInGroupColumnInfo(String fieldName, List<String> groupFields, List<Pair<String, Integer>> sorts) {
        super(fieldName, sorts);
        this.groupFields = groupFields;
    }

    public List<String> getGroupFields() {
        return groupFields;
    }

    @Override
    public AddColumnType getAddColumnType() {
        return AddColumnType.CUMULATIVE_IN_GROUP;
    }
}
