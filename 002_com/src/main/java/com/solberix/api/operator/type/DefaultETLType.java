/*
 * A fixed set of built-in operator kinds; getTypeName returns name(), so renaming a constant
 * changes the type name it is looked up by.
 */
package com.solberix.api.operator.type;

/**
 * The built-in ETL operator kinds; the type name is the constant's name.
 */
public enum DefaultETLType implements ETLType {
    SELECT_TABLE,
    JOIN,
    UNION,
    ORDER,
    FILTER,
    GROUP,
    ADD_COLUMN,
    FIELD_TRANS_TYPE,
    FIELD_SETTING,
    LIMIT,
    DATA_MODEL,
    CIRCLE,
    ROW_2_COLUMN,
    PERIOD,
    CRITERIA;

    @Override
    public String getTypeName() {
        return name();
    }
}
