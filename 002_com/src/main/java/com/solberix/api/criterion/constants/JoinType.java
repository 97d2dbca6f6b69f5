/*
 * Join kinds that a relation between two entities can carry, as passed to
 * SimpleJoinEntityBuilder.addRelation.
 */
package com.solberix.api.criterion.constants;

/**
 * How two tables are joined.
 */
public enum JoinType {
    INNER_JOIN,
    LEFT_JOIN,
    RIGHT_JOIN,
    FULL_JOIN,
    /**
     * Left join followed by a right join, merged into one result (an outer join done in two
     * steps).
     */
    LEFT_RIGHT_MERGE_JOIN
}
