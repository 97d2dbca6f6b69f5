/*
 * Carries one side of a table relation in a request: an availability flag, a table name, a
 * transfer name, a comment and a list of field beans. Plain getters and setters hold the state.
 * The equals, hashCode and clone methods all cover the same five fields. A field added here must
 * be added to all three, so that equal beans hash alike and clones stay complete.
 */
package com.solberix.burger.api.request.configuration.relation;

import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

import java.util.List;

public class RelationConfigKeyRequestBean implements Bean {
    /**
     * A primitive, so it reads false when it is never set or when a request leaves it out.
     */
    private boolean available;
    private String tableName;
    private String transferName;
    private String comment;
    /**
     * The setter stores the caller's list by reference; clone is the only place this list is
     * copied.
     */
    private List<RelationConfigFieldRequestBean> fields;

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

    public List<RelationConfigFieldRequestBean> getFields() {
        return fields;
    }

    public void setFields(List<RelationConfigFieldRequestBean> fields) {
        this.fields = fields;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * The instanceof check also makes a null argument unequal; after it, each of the five fields
     * is compared in turn through AssistUtils.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof RelationConfigKeyRequestBean &&
                AssistUtils.equals(this.available, ((RelationConfigKeyRequestBean) obj).available) &&
                AssistUtils.equals(this.tableName, ((RelationConfigKeyRequestBean) obj).tableName) &&
                AssistUtils.equals(this.transferName, ((RelationConfigKeyRequestBean) obj).transferName) &&
                AssistUtils.equals(this.comment, ((RelationConfigKeyRequestBean) obj).comment) &&
                AssistUtils.equals(this.fields, ((RelationConfigKeyRequestBean) obj).fields);
    }

    @Override
    public int hashCode() {
        // Uses exactly the fields equals compares, so two beans that are equal under equals get
        // the same hash.
        return AssistUtils.hashCode(available, tableName, transferName, comment, fields);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    /**
     * Builds a new bean. The boolean is copied by value and the three strings are shared, which
     * cannot let one copy change the other because String is immutable. The field list is passed
     * to BeanCloneUtils.cloneBeans instead of being shared by reference.
     */
    @Override
    public RelationConfigKeyRequestBean clone() {
        RelationConfigKeyRequestBean relationConfigKeyRequestBean = new RelationConfigKeyRequestBean();
        relationConfigKeyRequestBean.setAvailable(this.available);
        relationConfigKeyRequestBean.setTableName(this.tableName);
        relationConfigKeyRequestBean.setTransferName(this.transferName);
        relationConfigKeyRequestBean.setComment(this.comment);
        relationConfigKeyRequestBean.setFields(BeanCloneUtils.cloneBeans(this.fields));
        return relationConfigKeyRequestBean;
    }
}
