/*
 * Describes one relation between a primary table and an attached table: a name for each table, a
 * list of field names for each side and a one-to-one flag. equals and hashCode cover all five
 * fields, and clone rebuilds the bean through its setters, sending both name lists through
 * BeanCloneUtils.clone.
 */
package com.solberix.burger.api.bean.configuration.migration;

import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

import java.util.List;

public class RelationMigrationBean implements Bean {
    private String primaryTableName;
    private String attachedTableName;
    private List<String> primaryFieldNames;
    private List<String> attachedFieldNames;
    /**
     * False unless the five-argument constructor or setOneToOne sets it.
     */
    private boolean oneToOne;

    /**
     * Leaves both table names and both field-name lists null, and oneToOne false.
     */
    public RelationMigrationBean() {
    }

    /**
     * Stores both lists as the given references, so later changes to a caller's list show through
     * the getters.
     */
    public RelationMigrationBean(String primaryTableName, String attachedTableName, List<String> primaryFieldNames, List<String> attachedFieldNames, boolean oneToOne) {
        this.primaryTableName = primaryTableName;
        this.attachedTableName = attachedTableName;
        this.primaryFieldNames = primaryFieldNames;
        this.attachedFieldNames = attachedFieldNames;
        this.oneToOne = oneToOne;
    }

    public String getPrimaryTableName() {
        return primaryTableName;
    }

    public void setPrimaryTableName(String primaryTableName) {
        this.primaryTableName = primaryTableName;
    }

    public String getAttachedTableName() {
        return attachedTableName;
    }

    public void setAttachedTableName(String attachedTableName) {
        this.attachedTableName = attachedTableName;
    }

    public List<String> getPrimaryFieldNames() {
        return primaryFieldNames;
    }

    public void setPrimaryFieldNames(List<String> primaryFieldNames) {
        this.primaryFieldNames = primaryFieldNames;
    }

    public List<String> getAttachedFieldNames() {
        return attachedFieldNames;
    }

    public void setAttachedFieldNames(List<String> attachedFieldNames) {
        this.attachedFieldNames = attachedFieldNames;
    }

    public boolean isOneToOne() {
        return oneToOne;
    }

    public void setOneToOne(boolean oneToOne) {
        this.oneToOne = oneToOne;
    }

    @Override
    public boolean equals(Object o) {
        // An identical reference returns true at once and skips the field comparisons; a null
        // argument then fails instanceof and returns false.
        if (this == o) {
            return true;
        }
        if (!(o instanceof RelationMigrationBean)) {
            return false;
        }
        RelationMigrationBean that = (RelationMigrationBean) o;
        // Compares the same five fields that hashCode combines, so equals and hashCode stay in
        // step.
        return AssistUtils.equals(this.primaryTableName, that.primaryTableName)
                && AssistUtils.equals(this.attachedTableName, that.attachedTableName)
                && AssistUtils.equals(this.primaryFieldNames, that.primaryFieldNames)
                && AssistUtils.equals(this.attachedFieldNames, that.attachedFieldNames)
                && AssistUtils.equals(this.oneToOne, that.oneToOne);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(primaryTableName, attachedTableName, primaryFieldNames, attachedFieldNames, oneToOne);
    }

    @Override
    public RelationMigrationBean clone() {
        RelationMigrationBean bean = new RelationMigrationBean();
        bean.setOneToOne(this.oneToOne);
        bean.setPrimaryTableName(this.primaryTableName);
        // The field-name lists use BeanCloneUtils.clone rather than cloneBeans, since their
        // element type is String, not a Bean.
        bean.setPrimaryFieldNames(BeanCloneUtils.clone(this.primaryFieldNames));
        bean.setAttachedTableName(this.attachedTableName);
        bean.setAttachedFieldNames(BeanCloneUtils.clone(this.attachedFieldNames));
        return bean;
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
