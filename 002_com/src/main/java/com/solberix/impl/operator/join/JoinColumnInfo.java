/*
 * Maps one output column of a join back to its source column; every field is set once in the
 * constructor and cannot change afterward.
 */
package com.solberix.impl.operator.join;

import com.solberix.constant.Type;

import java.io.Serializable;

/**
 * One output column of a join: its name after the join, its name in the side it comes from, which
 * side (left or right) and its type.
 */
public class JoinColumnInfo implements Serializable {

    private final String joinedColumn;
    private final String originColumn;
    /**
     * True for a column taken from the left table, false for one from the right table.
     */
    private final boolean left;
    private final Type type;

    public JoinColumnInfo(String joinedColumn, String originColumn, boolean left, Type type) {
        this.joinedColumn = joinedColumn;
        this.originColumn = originColumn;
        this.left = left;
        this.type = type;
    }

    public String getJoinedColumn() {
        return joinedColumn;
    }

    public String getOriginColumn() {
        return originColumn;
    }

    public boolean isLeft() {
        return left;
    }

    public Type getType() {
        return type;
    }
}
