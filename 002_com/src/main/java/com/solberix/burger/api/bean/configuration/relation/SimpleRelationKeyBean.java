/*
 * Identifies one side of a relation: a table by name and transfer name, its comment, an
 * availability flag and the list of fields it carries. create fills all five fields, and equals,
 * hashCode and clone all cover the same five. The fields list is the only mutable member, so it
 * alone goes through BeanCloneUtils in clone.
 */
package com.solberix.burger.api.bean.configuration.relation;

import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

import java.util.List;

public class SimpleRelationKeyBean implements Bean {

    private boolean available;
    private String tableName;
    private String transferName;
    private String comment;
    /**
     * No default value; it is null until create or setFields assigns it.
     */
    private List<SimpleRelateFieldBean> fields;


    /**
     * Stores the given fields list itself, so later changes the caller makes to that list also
     * change this bean's equality and hash.
     */
    public static SimpleRelationKeyBean create(boolean available, String tableName, String transferName,
                                               String comment, List<SimpleRelateFieldBean> fields) {
        SimpleRelationKeyBean bean = new SimpleRelationKeyBean();
        bean.setAvailable(available);
        bean.setTableName(tableName);
        bean.setTransferName(transferName);
        bean.setComment(comment);
        bean.setFields(fields);
        return bean;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getTransferName() {
        return transferName;
    }

    public void setTransferName(String transferName) {
        this.transferName = transferName;
    }

    public List<SimpleRelateFieldBean> getFields() {
        return fields;
    }

    public void setFields(List<SimpleRelateFieldBean> fields) {
        this.fields = fields;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SimpleRelationKeyBean &&
                AssistUtils.equals(available, ((SimpleRelationKeyBean) o).available) &&
                AssistUtils.equals(tableName, ((SimpleRelationKeyBean) o).tableName) &&
                AssistUtils.equals(transferName, ((SimpleRelationKeyBean) o).transferName) &&
                AssistUtils.equals(comment, ((SimpleRelationKeyBean) o).comment) &&
                AssistUtils.equals(fields, ((SimpleRelationKeyBean) o).fields);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(available, tableName, transferName, comment, fields);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    /**
     * Strings and the flag are copied across directly; fields goes through
     * BeanCloneUtils.cloneBeans instead of being assigned by reference.
     */
    @Override
    public SimpleRelationKeyBean clone() {
        SimpleRelationKeyBean clone = new SimpleRelationKeyBean();
        clone.setAvailable(available);
        clone.setTableName(tableName);
        clone.setTransferName(transferName);
        clone.setComment(comment);
        clone.setFields(BeanCloneUtils.cloneBeans(fields));
        return clone;
    }
}
