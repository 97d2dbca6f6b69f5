/*
 * A union of tables presented as one entity: the output fields are supplied by the caller rather
 * than derived from the tables, and field names pass through unchanged. Relation conditions are
 * always empty, and every field is attributed to the first table. Instances come only from the
 * nested Builder, which stores whatever it is given without checks.
 */
package com.solberix.api.criterion.entity;

import com.solberix.api.criterion.Table;
import com.solberix.api.criterion.entity.condition.RelationCondition;
import com.solberix.api.criterion.field.Field;
import com.solberix.base.driver.DriverType;
import com.fr.stable.AssistUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class UnionEntity implements MultipleEntity {
    private List<Table> tables;
    private String entityName;
    /**
     * Taken as given from the builder; nothing here checks that they match the tables' columns.
     */
    private List<Field> fields;
    private List<Combination> combinations;

    private UnionEntity(List<Table> tables, List<Combination> combinations, List<Field> fields, String entityName) {
        this.tables = tables;
        this.combinations = combinations;
        this.entityName = entityName;
        this.fields = fields;
    }

    @Override
    public List<Table> getTables() {
        return tables;
    }

    @Override
    public List<Combination> getCombinations() {
        return combinations;
    }

    @Override
    public List<RelationCondition> getRelationConditions() {
        // A union carries no relation conditions; Collections.emptyList returns an immutable list,
        // so callers cannot add to it.
        return Collections.emptyList();
    }

    @Override
    public Table getTableByFieldName(String fieldName) {
        // Ignores the name and always returns the first table; an empty tables list makes get(0)
        // throw IndexOutOfBoundsException.
        return tables.get(0);
    }

    @Override
    public String getOriginFieldName(String fieldName) {
        // No renaming happens in a union, so the output name is also the original name.
        return fieldName;
    }

    @Override
    public String getOutputFieldName(String originFieldName, Table table) {
        // Identity mapping for the same reason: union output names equal the original names for
        // every table.
        return originFieldName;
    }

    @Override
    public List<Field> getFields() {
        return fields;
    }

    @Override
    public String getAlias() {
        return entityName;
    }

    @Override
    public DriverType getEntityType() {
        // A union reports no driver type; this is always null.
        return null;
    }

    @Override
    public int hashCode() {
        // Unlike MultipleEntityImpl, fields take part in hash and equality here because they are
        // stored inputs, not computed from the tables.
        return AssistUtils.hashCode(tables, entityName, fields, combinations);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UnionEntity &&
                AssistUtils.equals(tables, ((UnionEntity) o).tables) &&
                AssistUtils.equals(entityName, ((UnionEntity) o).entityName) &&
                AssistUtils.equals(fields, ((UnionEntity) o).fields) &&
                AssistUtils.equals(combinations, ((UnionEntity) o).combinations);
    }

    /**
     * Has no relation-condition setter, which matches getRelationConditions always being empty;
     * any value left unset stays null.
     */
    public static class Builder {
        private List<Table> tables;
        private String entityName;
        private List<Field> fields;
        private List<Combination> combinations;

        public Builder tables(List<Table> tables) {
            this.tables = tables;
            return this;
        }

        public Builder tables(Table... tables) {
            this.tables = Arrays.asList(tables);
            return this;
        }

        public Builder combinations(List<Combination> combinations) {
            this.combinations = combinations;
            return this;
        }

        public Builder combinations(Combination... combinations) {
            this.combinations = Arrays.asList(combinations);
            return this;
        }

        public Builder name(String entityName) {
            this.entityName = entityName;
            return this;
        }

        public Builder fields(List<Field> fields) {
            this.fields = fields;
            return this;
        }


        /**
         * The lists are passed on without copying, so later changes to them show in the built
         * entity.
         */
        public UnionEntity build() {
            return new UnionEntity(tables, combinations, fields, entityName);
        }
    }
}
