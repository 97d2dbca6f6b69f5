/*
 * Carries everything JoinSqlTranslator.translate reads: the primary table for FROM, the ordered
 * selected fields, the map from each field to its table, and the relation list. Equality and
 * hashing compare all four fields and treat two nulls as equal, so two infos built from equal
 * parts are interchangeable as map keys.
 */
package com.fr.engine.join;

import java.util.List;
import java.util.Map;

/**
 * JOIN执行相关信息
 */
public class TableJoinInfo {
    /**
     * Must be a DBJoinTable, SqlJoinTable or SimpleJoinTable, otherwise translate throws.
     */
    private JoinTable primaryTable;
  List<SimpleJoinField> selectedFields;
    // 查询出来的字段名,对应的表名 注意!selectedFields,primaryTable,relations中出现的所有表需与selectedFieldMap中的表对应
    private Map<SimpleJoinField, JoinTable> selectedFieldMap;

    /**
     * Order matters: the foreign table of the first relation is joined first. Null or empty means
     * the query has no joins.
     */
    private List<JoinRelation> relations;

    public JoinTable getPrimaryTable() {
        return primaryTable;
    }

    public void setPrimaryTable(JoinTable primaryTable) {
        this.primaryTable = primaryTable;
    }

    public List<JoinRelation> getRelations() {
        return relations;
    }

    public void setRelations(List<JoinRelation> relations) {
        this.relations = relations;
    }

    public Map<SimpleJoinField, JoinTable> getSelectedFieldMap() {
        return selectedFieldMap;
    }

    public void setSelectedFieldMap(Map<SimpleJoinField, JoinTable> selectedFieldMap) {
        this.selectedFieldMap = selectedFieldMap;
    }

    public List<SimpleJoinField> getSelectedFields() {
        return selectedFields;
    }

    public void setSelectedFields(List<SimpleJoinField> selectedFields) {
        this.selectedFields = selectedFields;
    }

    /**
     * Compares all four fields null-safely and requires the exact same class, so a subclass
     * instance never equals a plain one.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TableJoinInfo that = (TableJoinInfo) o;

        if (primaryTable != null ? !primaryTable.equals(that.primaryTable) : that.primaryTable != null) return false;
        if (selectedFields != null ? !selectedFields.equals(that.selectedFields) : that.selectedFields != null)
            return false;
        if (selectedFieldMap != null ? !selectedFieldMap.equals(that.selectedFieldMap) : that.selectedFieldMap != null)
            return false;
        return relations != null ? relations.equals(that.relations) : that.relations == null;
    }

    @Override
    public int hashCode() {
        // Each null field counts as 0, and the fields are combined with the multiplier 31. With
        // only primaryTable set to hash h, the result is h·31³ = 29791h, which is consistent with
        // equals.
        int result = primaryTable != null ? primaryTable.hashCode() : 0;
        result = 31 * result + (selectedFields != null ? selectedFields.hashCode() : 0);
        result = 31 * result + (selectedFieldMap != null ? selectedFieldMap.hashCode() : 0);
        result = 31 * result + (relations != null ? relations.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "TableJoinInfo{" +
                "primaryTable=" + primaryTable +
                ", selectedFields=" + selectedFields +
                ", selectedFieldMap=" + selectedFieldMap +
                ", relations=" + relations +
                '}';
    }
}
