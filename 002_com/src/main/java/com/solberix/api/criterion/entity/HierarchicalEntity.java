/*
 * Value object holding the parts of a hierarchy-walking recursive CTE: the CTE column list, the
 * union that defines it, its name, and the alias and fields the outer query exposes. Accessors
 * return exactly what the constructor received. Equality and hashing cover all five parts, so two
 * instances built from equal parts can be used interchangeably, for example as map keys.
 */
package com.solberix.api.criterion.entity;

import com.solberix.api.criterion.RecursiveEntity;
import com.solberix.api.criterion.field.Field;
import com.solberix.base.driver.DriverType;
import com.fr.stable.AssistUtils;

import java.util.List;

/**
 * A recursive entity that walks a parent/child hierarchy. The CTE is declared with cteFields (which
 * may hold bookkeeping columns such as the level), the entity itself offers tableFields.
 */
public class HierarchicalEntity implements RecursiveEntity {

    private final List<Field> cteFields;
    private final List<Field> tableFields;
    private final UnionEntity recursiveTable;
    private final String cteName;
    private final String alias;

    public HierarchicalEntity(List<Field> cteFields, List<Field> tableFields, UnionEntity recursiveTable, String cteName, String alias) {
        // Lists are stored as passed, not copied; callers must leave them unchanged afterwards or
        // equals and hashCode would shift.
        this.cteFields = cteFields;
        this.tableFields = tableFields;
        this.recursiveTable = recursiveTable;
        this.cteName = cteName;
        this.alias = alias;
    }

    @Override
    public UnionEntity getRecursiveTable() {
        return recursiveTable;
    }

    @Override
    public String getCTEName() {
        return cteName;
    }

    @Override
    public List<Field> getCTEFields() {
        return cteFields;
    }

    /**
     * Reports tableFields rather than cteFields, so getField and Entity.getType look up only the
     * columns the outer query offers.
     */
    @Override
    public List<Field> getFields() {
        return tableFields;
    }

    @Override
    public String getAlias() {
        return alias;
    }

    /**
     * This entity has no driver kind of its own, so callers that branch on getEntityType need a
     * null case.
     */
    @Override
    public DriverType getEntityType() {
        return null;
    }

    @Override
    public boolean equals(Object o) {
        // Compares all five parts with AssistUtils.equals; hashCode below hashes the same five
        // parts, so equal instances get equal hashes.
        return o instanceof HierarchicalEntity
                && AssistUtils.equals(cteFields, ((HierarchicalEntity) o).cteFields)
                && AssistUtils.equals(tableFields, ((HierarchicalEntity) o).tableFields)
                && AssistUtils.equals(recursiveTable, ((HierarchicalEntity) o).recursiveTable)
                && AssistUtils.equals(cteName, ((HierarchicalEntity) o).cteName)
                && AssistUtils.equals(alias, ((HierarchicalEntity) o).alias);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(cteFields, tableFields, recursiveTable, cteName, alias);
    }
}
