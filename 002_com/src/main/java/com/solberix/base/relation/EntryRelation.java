/*
 * Declares a relation as its two sides, each an entity with its fields.
 */
package com.solberix.base.relation;

import java.io.Serializable;

/**
 * 两个实体之间的关联: 主表一端和子表一端
 */
public interface EntryRelation extends Serializable {

    RelationModel getPrimaryRelationModel();

    RelationModel getAttachedRelationModel();
}
