/*
 * A running-total column info with no group fields. It reports CUMULATIVE_IN_ALL, which sends
 * acceptAddType to visitCumulativeInAll, and it inherits the null-to-empty handling of the sort
 * list.
 */
package com.solberix.impl.operator.addcolumn;

import com.solberix.api.operator.addcolumn.AddColumnType;
import com.solberix.base.tuple.Pair;

import java.util.List;

/**
 * A running total of a field over all rows.
 */
public class CumulativeInAllColumnInfo extends AbstractCumulativeColumnInfo {

    public CumulativeInAllColumnInfo(String fieldName, List<Pair<String, Integer>> sorts) {
        super(fieldName, sorts);
    }

    @Override
    public AddColumnType getAddColumnType() {
        return AddColumnType.CUMULATIVE_IN_ALL;
    }
}
