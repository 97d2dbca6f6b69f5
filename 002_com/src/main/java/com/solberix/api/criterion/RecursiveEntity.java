/*
 * Contract for an entity backed by a recursive common table expression; it supplies the CTE name,
 * the declared columns and the defining union that make up that clause.
 */
package com.solberix.api.criterion;

import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.entity.UnionEntity;
import com.solberix.api.criterion.field.Field;

import java.util.List;

/**
 * An entity read from a recursive common table expression: WITH RECURSIVE name(fields) AS
 * (recursive table) SELECT ... FROM name.
 */
public interface RecursiveEntity extends Entity {

    /**
     * The union of the start rows and the recursive step.
     */
    UnionEntity getRecursiveTable();

    /**
     * Name the CTE is declared under and then selected from.
     */
    String getCTEName();

    /**
     * Columns declared after the CTE name; an implementation may return a different list from
     * getFields, as HierarchicalEntity does.
     */
    List<Field> getCTEFields();
}
