/*
 * Lists the join and union kinds, tells which side of a join can produce nulls, and gives the
 * narrower join that results when those nulls are ruled out.
 */
package com.solberix.api.criterion.entity;

/**
 * Combine方式
 */
public enum CombineType {

    LEFT_JOIN,
    RIGHT_JOIN,
    INNER_JOIN,
    FULL_JOIN,
    CROSS_JOIN,
    UNION,
    UNION_ALL,
    ;


    public boolean generatesNullsOnRight() {
        return this == LEFT_JOIN || this == FULL_JOIN;
    }

    public boolean generatesNullsOnLeft() {
        return this == RIGHT_JOIN || this == FULL_JOIN;
    }

    /**
     * RIGHT_JOIN becomes INNER_JOIN and FULL_JOIN becomes LEFT_JOIN; every other kind, unions
     * included, comes back unchanged.
     */
    public CombineType cancelNullsOnLeft() {
        switch (this) {
            case RIGHT_JOIN:
                return INNER_JOIN;
            case FULL_JOIN:
                return LEFT_JOIN;
        }
        return this;
    }

    /**
     * FULL_JOIN becomes RIGHT_JOIN and LEFT_JOIN becomes INNER_JOIN; all other kinds come back
     * unchanged.
     */
    public CombineType cancelNullsOnRight() {
        switch (this) {
            case FULL_JOIN:
                return RIGHT_JOIN;
            case LEFT_JOIN:
                return INNER_JOIN;
        }
        return this;
    }
}
