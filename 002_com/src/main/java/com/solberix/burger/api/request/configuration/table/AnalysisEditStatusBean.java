/*
 * Records which table a client has open for editing, which client that is, and a flag for a table
 * that did not exist before. All three fields together define equality, so the same table opened
 * by two clients gives two distinct values.
 */
package com.solberix.burger.api.request.configuration.table;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;

/**
 * Tells that a client opened a self-service table for editing, and whether the table is new.
 */
public class AnalysisEditStatusBean implements Bean {
    private String tableName;
    private String clientId;
    /**
     * Defaults to false, so a status built without calling the setter reads as an existing table.
     */
    private boolean newCreate;

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public boolean isNewCreate() {
        return newCreate;
    }

    public void setNewCreate(boolean newCreate) {
        this.newCreate = newCreate;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AnalysisEditStatusBean
                && AssistUtils.equals(tableName, ((AnalysisEditStatusBean) o).tableName)
                && AssistUtils.equals(clientId, ((AnalysisEditStatusBean) o).clientId)
                && AssistUtils.equals(newCreate, ((AnalysisEditStatusBean) o).newCreate);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(tableName, clientId, newCreate);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public AnalysisEditStatusBean clone() {
        // Both identifiers are strings and the flag is primitive, so a plain field copy is
        // complete.
        AnalysisEditStatusBean bean = new AnalysisEditStatusBean();
        bean.setTableName(tableName);
        bean.setClientId(clientId);
        bean.setNewCreate(newCreate);
        return bean;
    }
}
