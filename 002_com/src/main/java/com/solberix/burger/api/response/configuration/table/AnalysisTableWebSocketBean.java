/*
 * Holds a table name and an open flag for one socket message. With only the default constructor, a
 * fresh bean has a null name and open false until the setters run. equals, hashCode and clone all
 * cover both fields, so two messages for the same table with different flags are unequal.
 */
package com.solberix.burger.api.response.configuration.table;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;

/**
 * Socket message of a client opening (open) or closing a self-service table; the name is Base64-encoded.
 */
public class AnalysisTableWebSocketBean implements Bean {
    private String tableName;
    private boolean open;

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AnalysisTableWebSocketBean
                && AssistUtils.equals(tableName, ((AnalysisTableWebSocketBean) o).tableName)
                && AssistUtils.equals(open, ((AnalysisTableWebSocketBean) o).open);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(tableName, open);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public AnalysisTableWebSocketBean clone() {
        AnalysisTableWebSocketBean bean = new AnalysisTableWebSocketBean();
        bean.setTableName(tableName);
        // The flag is a primitive boolean, and the name is an immutable String. The clone
        // therefore shares nothing that either bean could change under the other.
        bean.setOpen(open);
        return bean;
    }
}
