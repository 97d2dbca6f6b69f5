/*
 * Describes the relation path through which a selected field was reached: the table, the
 * RelationshipBean with its from and to field ids, a text form of the fields and a multi-path
 * flag. It is a plain mutable bean. Equals, hashCode and clone cover all four fields.
 */
package com.solberix.burger.api.bean.configuration.table.etl.operator.select;

import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

/**
 * The relation path a selected field was reached through: the table and the fields joined from and to.
 */
public class SelectFieldPathItem implements Bean {
    private String table;
    /**
     * A nested bean, so clone copies it through BeanCloneUtils.cloneBean instead of sharing it.
     */
    private RelationshipBean relationship;
    /**
     * A text form kept alongside relationship; it is stored as is and compared as a separate
     * field, never rebuilt from the relationship.
     */
    private String fieldsText;
    /**
     * Defaults to false and is only stored and compared here.
     */
    private boolean multiPath;

    public String getTable() {
        return table;
    }

    public void setTable(String table) {
        this.table = table;
    }

    public RelationshipBean getRelationship() {
        return relationship;
    }

    public void setRelationship(RelationshipBean relationship) {
        this.relationship = relationship;
    }

    public String getFieldsText() {
        return fieldsText;
    }

    public void setFieldsText(String fieldsText) {
        this.fieldsText = fieldsText;
    }

    public boolean isMultiPath() {
        return multiPath;
    }

    public void setMultiPath(boolean multiPath) {
        this.multiPath = multiPath;
    }

    @Override
    public boolean equals(Object o) {
        // Table, relationship, text and flag must all match for two paths to be equal.
        return o instanceof SelectFieldPathItem
                && AssistUtils.equals(table, ((SelectFieldPathItem) o).table)
                && AssistUtils.equals(relationship, ((SelectFieldPathItem) o).relationship)
                && AssistUtils.equals(fieldsText, ((SelectFieldPathItem) o).fieldsText)
                && AssistUtils.equals(multiPath, ((SelectFieldPathItem) o).multiPath);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(table, relationship, fieldsText, multiPath);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public SelectFieldPathItem clone() {
        SelectFieldPathItem bean = new SelectFieldPathItem();
        bean.setTable(table);
        // Only the relationship goes through BeanCloneUtils; the String fields and the boolean are
        // assigned directly.
        bean.setRelationship(BeanCloneUtils.cloneBean(relationship));
        bean.setFieldsText(fieldsText);
        bean.setMultiPath(multiPath);
        return bean;
    }
}
