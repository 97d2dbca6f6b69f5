/*
 * Describes one add-column step: the new column's name and type, plus a ColumnInfo saying how its
 * values are made, with the kind fixed to ADD_COLUMN. acceptAddType reads the kind from the column
 * info and calls the matching visitor method. Those methods take no arguments, so a visitor must
 * read the details itself through getColumnInfo.
 */
package com.solberix.impl.operator;

import com.solberix.api.operator.addcolumn.ColumnInfo;
import com.solberix.api.operator.addcolumn.ETLAddColumnVisitor;
import com.solberix.api.operator.type.DefaultETLType;
import com.solberix.constant.Type;

/**
 * Adds a column of the given name and type, computed as its column info says.
 */
public class ETLAddColumnOperator extends AbstractETLOperator {

    private final String addColName;
    private final Type addColType;
    private final ColumnInfo columnInfo;

    public ETLAddColumnOperator(String name, String addColName, Type addColType, ColumnInfo columnInfo) {
        super(name, DefaultETLType.ADD_COLUMN);
        this.addColName = addColName;
        this.addColType = addColType;
        this.columnInfo = columnInfo;
    }

    public String getAddColName() {
        return addColName;
    }

    public Type getAddColType() {
        return addColType;
    }

    public ColumnInfo getColumnInfo() {
        return columnInfo;
    }

    /**
     * Picks the visitor method only from columnInfo.getAddColumnType(). For example, a
     * CumulativeInGroupColumnInfo reports CUMULATIVE_IN_GROUP and leads to visitCumulativeInGroup.
     * A null column info, or a null kind, fails with a NullPointerException before any case is
     * tried.
     */
    public <T> T acceptAddType(ETLAddColumnVisitor<T> visitor) {
        switch (columnInfo.getAddColumnType()) {
            case EXPRESSION:
                return visitor.visitAddExpression();
            case CUSTOM_GROUP:
                return visitor.visitCustomGroup();
            case TIME:
                return visitor.visitTime();
            case TIME_DIFF:
                return visitor.visitTimeDiff();
            case CURRENT_TIME_DIFF:
                return visitor.visitCurrentTimeDiff();
            case RANK_IN_ALL:
                return visitor.visitRankInAll();
            case RANK_IN_GROUP:
                return visitor.visitRankInGroup();
            case SUM_IN_ALL:
                return visitor.visitSumInAll();
            case SUM_IN_GROUP:
                return visitor.visitSumInGroup();
            case CUMULATIVE_IN_ALL:
                return visitor.visitCumulativeInAll();
            case CUMULATIVE_IN_GROUP:
                return visitor.visitCumulativeInGroup();
            // Any AddColumnType constant without a case above ends in this exception instead of a
            // result.
            default:
                throw new IllegalStateException("add column type " + columnInfo.getAddColumnType());
        }
    }
}
