/*
 * Carries a package id, a table name and a flag choosing a full load; all three define equality
 * and hashing, and the copy duplicates them directly since none is mutable.
 */
package com.solberix.burger.api.request.configuration.update;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;

/**
 * Starts an update of a package or table, full or incremental.
 */
public class UpdateTriggerRequestBean implements Bean {
    private String packageId;
    /**
     * Package id and table name are both optional as far as this bean goes; nothing here checks
     * that one of them is set or that they belong together.
     */
    private String tableName;
    /**
     * False by default, so a request that never sets it reads as not a full load.
     */
    private boolean fullLoad;

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public boolean isFullLoad() {
        return fullLoad;
    }

    public void setFullLoad(boolean fullLoad) {
        this.fullLoad = fullLoad;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UpdateTriggerRequestBean
                && AssistUtils.equals(packageId, ((UpdateTriggerRequestBean) o).packageId)
                && AssistUtils.equals(tableName, ((UpdateTriggerRequestBean) o).tableName)
                && AssistUtils.equals(fullLoad, ((UpdateTriggerRequestBean) o).fullLoad);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(packageId, tableName, fullLoad);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public UpdateTriggerRequestBean clone() {
        UpdateTriggerRequestBean bean = new UpdateTriggerRequestBean();
        bean.setPackageId(packageId);
        bean.setTableName(tableName);
        bean.setFullLoad(fullLoad);
        return bean;
    }
}
