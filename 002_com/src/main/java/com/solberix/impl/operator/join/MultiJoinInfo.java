/*
 * Describes a join by its two tables, the column lists matched by position and the join type. The
 * arrays are stored and returned exactly as given, not copied, so a change made through one holder
 * is seen by all. Only the output columns can be replaced after construction, through
 * setTotalColumns.
 */
package com.solberix.impl.operator.join;

import com.solberix.api.criterion.constants.JoinType;

import java.io.Serializable;

/**
 * A join of two tables on pairs of columns (the i-th left column with the i-th right one), and the
 * columns it outputs.
 */
public class MultiJoinInfo implements Serializable {

    private final String leftTable;
    /**
     * Pairs with rightColumns by index: leftColumns[0] joins rightColumns[0], and so on.
     */
    private final String[] leftColumns;
    private final String rightTable;
    private final String[] rightColumns;
    private final JoinType joinType;
    /**
     * Not final, unlike the other fields, so the output columns can be set after the join is
     * built.
     */
    private JoinColumnInfo[] totalColumns;

    public MultiJoinInfo(String leftTable, String[] leftColumns, String rightTable, String[] rightColumns,
                         JoinType joinType, JoinColumnInfo[] totalColumns) {
        this.leftTable = leftTable;
        this.leftColumns = leftColumns;
        this.rightTable = rightTable;
        this.rightColumns = rightColumns;
        this.joinType = joinType;
        this.totalColumns = totalColumns;
    }

    public String getLeftTable() {
        return leftTable;
    }

    public String[] getLeftColumns() {
        return leftColumns;
    }

    public String getRightTable() {
        return rightTable;
    }

    public String[] getRightColumns() {
        return rightColumns;
    }

    public JoinType getJoinType() {
        return joinType;
    }

    public JoinColumnInfo[] getTotalColumns() {
        return totalColumns;
    }

    public void setTotalColumns(JoinColumnInfo[] totalColumns) {
        this.totalColumns = totalColumns;
    }
}
