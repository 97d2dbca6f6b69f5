/*
 * Adds a join type to an entity relation's two sides.
 */
package com.solberix.base.relation;

import com.solberix.api.criterion.constants.JoinType;

/**
 * 带连接方式的实体关联
 */
public interface JoinEntityRelation extends EntryRelation {

    JoinType getJoinType();
}
