/*
 * Pairs a table id with a list of relation migration beans, with equals and hashCode over both
 * fields and a clone that passes the list through BeanCloneUtils.cloneBeans.
 */
package com.solberix.burger.api.bean.configuration.migration;

import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

import java.util.List;

public class RelationImportBean implements Bean {
    private String tableId;
    private List<RelationMigrationBean> relationMigrationBeans;

    /**
     * Leaves tableId and the list null; clone starts from this and then sets both fields.
     */
    public RelationImportBean() {
    }

    public RelationImportBean(String tableId, List<RelationMigrationBean> relationMigrationBeans) {
        this.tableId = tableId;
        this.relationMigrationBeans = relationMigrationBeans;
    }

    public String getTableId() {
        return tableId;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }

    public List<RelationMigrationBean> getRelationMigrationBeans() {
        return relationMigrationBeans;
    }

    public void setRelationMigrationBeans(List<RelationMigrationBean> relationMigrationBeans) {
        this.relationMigrationBeans = relationMigrationBeans;
    }

    @Override
    public boolean equals(Object obj) {
        // A null argument, or one of another class, fails the instanceof check and returns false;
        // the two fields compared here are the two that hashCode combines.
        return obj instanceof RelationImportBean
                && AssistUtils.equals(this.tableId, ((RelationImportBean) obj).tableId)
                && AssistUtils.equals(this.relationMigrationBeans, ((RelationImportBean) obj).relationMigrationBeans);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(tableId, relationMigrationBeans);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public RelationImportBean clone() {
        RelationImportBean bean = new RelationImportBean();
        bean.setTableId(this.tableId);
        // The list passes through cloneBeans, while tableId, a String, is shared as it stands.
        bean.setRelationMigrationBeans(BeanCloneUtils.cloneBeans(this.relationMigrationBeans));
        return bean;
    }
}
