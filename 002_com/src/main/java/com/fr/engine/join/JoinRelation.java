/*
 * Holds one join edge: the primary table and its columns, the foreign table and its columns, a
 * group number for each side, and the join type. The setters fill it field by field. equals and
 * hashCode both cover the same seven fields, so two relations that agree on all of them behave as
 * one key in hash-based collections. toString prints the column lists as JSON array text.
 */
package com.fr.engine.join;

import com.solberix.api.criterion.constants.JoinType;
import com.fr.json.JSONArray;
import com.fr.stable.AssistUtils;

import java.util.List;

public class JoinRelation {

    /**
     * Table on the primary side; the join handler fills it with the JoinTable mapped to the
     * relation's primary entity.
     */
    private JoinTable primaryTable;
    /**
     * Column names on the primary side, in the order the relation model lists its fields.
     */
    private List<String> primaryColumn;
    /**
     * The join handler always sets this to 0.
     */
    private int          primaryGroup;
    /**
     * Table on the attached side of the relation.
     */
    private JoinTable foreignTable;
    private List<String> foreignColumn;
    /**
     * The join handler always sets this to 0.
     */
    private int          foreignGroup;
    private JoinType joinType;

    public JoinTable getPrimaryTable() {
        return primaryTable;
    }

    public void setPrimaryTable(JoinTable primaryTable) {
        this.primaryTable = primaryTable;
    }

    public List<String> getPrimaryColumn() {
        return primaryColumn;
    }

    public void setPrimaryColumn(List<String> primaryColumn) {
        this.primaryColumn = primaryColumn;
    }

    public JoinTable getForeignTable() {
        return foreignTable;
    }

    public void setForeignTable(JoinTable foreignTable) {
        this.foreignTable = foreignTable;
    }

    public List<String> getForeignColumn() {
        return foreignColumn;
    }

    public void setForeignColumn(List<String> foreignColumn) {
        this.foreignColumn = foreignColumn;
    }

    public JoinType getJoinType() {
        return joinType;
    }

    public void setJoinType(JoinType joinType) {
        this.joinType = joinType;
    }

    public int getPrimaryGroup() {
        return primaryGroup;
    }

    public void setPrimaryGroup(int primaryGroup) {
        this.primaryGroup = primaryGroup;
    }

    public int getForeignGroup() {
        return foreignGroup;
    }

    public void setForeignGroup(int foreignGroup) {
        this.foreignGroup = foreignGroup;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        JoinRelation that = (JoinRelation) o;
        // Compares the group numbers and the join type before the tables and column lists.
        return AssistUtils.equals(primaryGroup, that.primaryGroup) &&
                AssistUtils.equals(foreignGroup, that.foreignGroup) &&
                AssistUtils.equals(joinType, that.joinType) &&
                AssistUtils.equals(primaryTable, that.primaryTable) &&
                AssistUtils.equals(primaryColumn, that.primaryColumn) &&
                AssistUtils.equals(foreignTable, that.foreignTable) &&
                AssistUtils.equals(foreignColumn, that.foreignColumn);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, which keeps the two consistent.
        return AssistUtils.hashCode(primaryTable, primaryColumn, primaryGroup, foreignTable, foreignColumn, foreignGroup, joinType);
    }

    @Override
    public String toString() {
        return "JoinRelation{" +
                "primaryTable=" + primaryTable +
                ", primaryColumn='" + list2Str(primaryColumn) + '\'' +
                ", primaryGroup=" + primaryGroup +
                ", foreignTable=" + foreignTable +
                ", foreignColumn='" + list2Str(foreignColumn) + '\'' +
                ", foreignGroup=" + foreignGroup +
                ", joinType=" + joinType +
                '}';
    }

    /**
     * Copies each column name into a JSON array in list order; a null list adds no elements.
     */
    private String list2Str(List<String> column){
        JSONArray jsonArray = JSONArray.create();
        if (null != column) {
            for (String id : column) {
                jsonArray.put(id);
            }
        }

        return jsonArray.toString();
    }
}
