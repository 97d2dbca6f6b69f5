/*
 * Entity that exposes, through getTable, the table supplying its rows.
 */
package com.solberix.api.criterion;

import com.solberix.api.criterion.entity.Entity;

/**
 * An entity whose rows come from another table (usually a query built from it).
 */
public interface ComplexEntity extends Entity {
    Table getTable();
}
