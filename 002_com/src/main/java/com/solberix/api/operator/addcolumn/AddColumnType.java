/*
 * Lists every kind of added column; each ColumnInfo reports one of these through getAddColumnType,
 * one per visitor callback.
 */
package com.solberix.api.operator.addcolumn;

/**
 * How an added column gets its values.
 */
public enum AddColumnType {
    EXPRESSION,
    CUSTOM_GROUP,
    TIME,
    TIME_DIFF,
    CURRENT_TIME_DIFF,
    RANK_IN_ALL,
    RANK_IN_GROUP,
    SUM_IN_ALL,
    SUM_IN_GROUP,
    CUMULATIVE_IN_ALL,
    CUMULATIVE_IN_GROUP
}
