/*
 * Merges several tables into one entity whose field list holds every table's fields in table
 * order, renaming clashes by appending a number. Each constructor runs initFields, which fills
 * three indexes: output name to source table, renamed name to original name, and, per table,
 * original name to output name. The lookup methods only read those indexes, so they reflect the
 * tables' fields as they were at construction. Instances come from the nested Builder, which can
 * also preview output names and fields without combinations or relation conditions.
 */
package com.solberix.api.criterion.entity;

import com.solberix.api.criterion.Table;
import com.solberix.api.criterion.entity.condition.RelationCondition;
import com.solberix.api.criterion.entity.helper.TableKeyHelper;
import com.solberix.api.criterion.field.Field;
import com.solberix.base.driver.DriverType;
import com.solberix.constant.Type;
import com.solberix.impl.criterion.field.SimpleField;
import com.solberix.utils.StringUtils;
import com.fr.stable.AssistUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultipleEntityImpl implements MultipleEntity {
    private List<Table> tables;
    private List<Combination> combinations;
    private List<RelationCondition> relationConditions;
    private String entityName;
    //字段名与table的关系
    private Map<String, Table> fieldTableIndex;
    //修改后的字段名与原始字段名的关系
    private Map<String, String> fieldNameIndex;
    //Table和字段名的对应关系，用于构造输出字段名 原始名称->Map<原始字段名，修改后的字段名>
    private Map<String, Map<String, String>> tableMapFieldName;

    /**
     * Output fields in table order; a renamed field is a new SimpleField built from the new name
     * and the source field's type only.
     */
    private List<Field> fields;

    private MultipleEntityImpl(List<Table> tables, List<Combination> combinations, List<RelationCondition> relationConditions, String entityName) {
        this.tables = tables;
        this.combinations = combinations;
        this.relationConditions = relationConditions;
        this.entityName = entityName;
        initFields();
    }

    /**
     * Used by the builder's output-name preview; combinations and relation conditions stay null.
     */
    private MultipleEntityImpl(List<Table> tables, String entityName) {
        this.tables = tables;
        this.entityName = entityName;
        initFields();
    }

    /**
     * Used by the builder's field preview; combinations, relation conditions and the entity name
     * all stay null.
     */
    private MultipleEntityImpl(List<Table> tables) {
        this.tables = tables;
        initFields();
    }

    //修改字段名
    private void initFields() {
        this.fieldNameIndex = new HashMap<String, String>();
        this.fieldTableIndex = new HashMap<String, Table>();
        this.tableMapFieldName = new HashMap<String, Map<String, String>>();
        this.fields = new ArrayList<Field>();
        // Holds every name already used in the output, generated aliases included, so a later
        // alias never repeats an earlier one.
        List<String> existedNames = new ArrayList<String>();
        for (Table table : tables) {
            Map<String, String> originFieldNameMap = new HashMap<String, String>();
            List<Field> fields = table.getFields();
            for (Field field : fields) {
                String fieldName = field.getName();
                if (existedNames.contains(fieldName)) {
                    handleExistedName(existedNames, table, originFieldNameMap, field, fieldName);
                } else {
                    handleNotExistedName(existedNames, table, originFieldNameMap, field, fieldName);
                }
            }
            // Keyed by TableKeyHelper.key, so two tables with the same key share one entry and the
            // later table's map replaces the earlier one.
            tableMapFieldName.put(TableKeyHelper.key(table), originFieldNameMap);
        }
    }

    /**
     * First use of a name: the field is kept as it is and maps to itself, and fieldNameIndex gets
     * no entry, which getOriginFieldName reads as unchanged.
     */
    private void handleNotExistedName(List<String> existedNames, Table table, Map<String, String> originFieldNameMap, Field field, String fieldName) {
        existedNames.add(fieldName);
        fields.add(field);
        fieldTableIndex.put(fieldName, table);
        originFieldNameMap.put(fieldName, fieldName);
    }

    /**
     * Tries suffixes from 1 upward until a free name appears; e.g. with "id" and "id1" taken,
     * "id1" is tried, then "id2", which is used.
     */
    private void handleExistedName(List<String> existedNames, Table table, Map<String, String> originFieldNameMap, Field field, String fieldName) {
        String newName = fieldName;
        int aliasIndex = 1;
        while (existedNames.contains(newName)) {
            newName = fieldName + aliasIndex;
            aliasIndex++;
        }
        existedNames.add(newName);
        //用新名称构造field
        Field newField = new SimpleField(newName, field.getType());
        fields.add(newField);
        fieldNameIndex.put(newName, fieldName);
        fieldTableIndex.put(newName, table);
        // This map is per table, so if one table lists the same name twice, the second entry
        // replaces the first.
        originFieldNameMap.put(fieldName, newName);
    }

    /**
     * The only setter; combinations take part in equals and hashCode, so setting them changes
     * both.
     */
    public void setCombinations(List<Combination> combinations) {
        this.combinations = combinations;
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
        return relationConditions;
    }

    @Override
    public Table getTableByFieldName(String fieldName) {
        return fieldTableIndex.get(fieldName);
    }

    @Override
    public String getOriginFieldName(String fieldName) {
        // Names that were never renamed have no entry here, so the given name is returned as it
        // is.
        String originalName = fieldNameIndex.get(fieldName);
        if (StringUtils.isEmpty(originalName)) {
            return fieldName;
        }
        return originalName;
    }

    @Override
    public String getOutputFieldName(String originFieldName, Table table) {
        // Returns null both when the table has no entry and when that table has no field with this
        // original name.
        Map<String, String> originFieldNameMap = tableMapFieldName.get(TableKeyHelper.key(table));
        if (originFieldNameMap != null) {
            return originFieldNameMap.get(originFieldName);
        }
        return null;
    }

    @Override
    public Type getType(String fieldName) {
        // Null when no output field has this name.
        Field field = getField(fieldName);
        if (field != null) {
            return field.getType();
        }
        return null;
    }

    @Override
    public Field getField(String fieldName) {
        // Linear scan over output names, so callers must pass the renamed name, such as "id1", not
        // the original.
        for (Field field : fields) {
            if (field.getName().equals(fieldName)) {
                return field;
            }
        }
        return null;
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
        // A combined entity reports no driver type; this is always null.
        return null;
    }

    @Override
    public int hashCode() {
        // Hash and equality use only the inputs; the indexes and merged fields are left out
        // because they are computed from the tables.
        return AssistUtils.hashCode(tables, combinations, relationConditions, entityName);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MultipleEntityImpl &&
                AssistUtils.equals(tables, ((MultipleEntityImpl) o).tables) &&
                AssistUtils.equals(combinations, ((MultipleEntityImpl) o).combinations) &&
                AssistUtils.equals(relationConditions, ((MultipleEntityImpl) o).relationConditions) &&
                AssistUtils.equals(entityName, ((MultipleEntityImpl) o).entityName);
    }

    /**
     * Collects constructor inputs without checking them; tables must be set before build or either
     * preview, since initFields iterates over them.
     */
    public static class Builder {
        private List<Table> tables;
        private List<Combination> combinations;
        private List<RelationCondition> relationConditions;
        private String entityName;

        public Builder tables(List<Table> tables) {
            this.tables = tables;
            return this;
        }

        public Builder tables(Table... tables) {
            // Arrays.asList returns a fixed-size list backed by the given array.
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

        public Builder conditions(List<RelationCondition> relationConditions) {
            this.relationConditions = relationConditions;
            return this;
        }

        public Builder conditions(RelationCondition... relationConditions) {
            this.relationConditions = Arrays.asList(relationConditions);
            return this;
        }

        public Builder name(String entityName) {
            this.entityName = entityName;
            return this;
        }

        /**
         * Builds a temporary entity from the tables alone to answer before the real entity exists;
         * each call redoes the whole renaming.
         */
        public String getOutputFieldName(String originFieldName, Table table) {
            MultipleEntityImpl multipleEntity = new MultipleEntityImpl(tables, entityName);
            return multipleEntity.getOutputFieldName(originFieldName, table);
        }

        /**
         * Returns the merged, renamed field list without building the final entity.
         */
        public List<Field> getFields() {
            return new MultipleEntityImpl(tables).getFields();
        }

        public MultipleEntityImpl build() {
            return new MultipleEntityImpl(tables, combinations, relationConditions, entityName);
        }
    }
}
