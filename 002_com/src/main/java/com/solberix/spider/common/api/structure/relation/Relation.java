/*
 * Read-only view of one join between two tables: the table ids, the join field ids on each side
 * and the one-to-one flag.
 */
package com.solberix.spider.common.api.structure.relation;

/**
 * A relation from a primary (one) table to an attached (many) table, or one-to-one.
 */
public interface Relation {

    String getPrimaryTableId();

    RelationFieldId getPrimaryFieldId();

    String getAttachedTableId();

    RelationFieldId getAttachedFieldId();

    boolean isOneToOne();
}
