/*
 * Columns are looked up by position: group and summary indexes run below their sizes, and
 * getOperation takes a summary position, not a column number.
 */
package com.solberix.api.datamodel.operation.group;

import com.solberix.api.datamodel.operation.summary.SummaryOperation;

/**
 * How rows are grouped: the group columns, and the summary columns with the operation combining
 * each.
 */
public interface GroupInfo {

    int getGroupSize();

    int getGroupCol(int index);

    int getSummarySize();

    int getSummaryCol(int index);

    SummaryOperation getOperation(int summaryIndex);
}
