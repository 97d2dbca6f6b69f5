/*
 * Request body naming a table from the JSON key "selectTable", a package from "currentPack", and a
 * dataAnalysis flag. equals, hashCode and clone each cover all three fields.
 */
package com.solberix.burger.api.request.configuration.pack;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonProperty;

public class PackageTableAvailableRequestBean implements Bean {
    /**
     * The JSON key "selectTable" binds to tableName, so clients that send "tableName" leave this
     * null.
     */
    @JsonProperty("selectTable")
    private String tableName;
    @JsonProperty("currentPack")
    private String packId;
    /**
     * Unannotated, so it is bound as "dataAnalysis" through its accessors and stays false when the
     * key is absent.
     */
    private boolean dataAnalysis;

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getPackId() {
        return packId;
    }

    public void setPackId(String packId) {
        this.packId = packId;
    }

    public boolean isDataAnalysis() {
        return dataAnalysis;
    }

    public void setDataAnalysis(boolean dataAnalysis) {
        this.dataAnalysis = dataAnalysis;
    }

    @Override
    public boolean equals(Object o) {
        // All three fields must match; the boolean is autoboxed for AssistUtils.equals.
        return (o instanceof PackageTableAvailableRequestBean
                && AssistUtils.equals(this.tableName, ((PackageTableAvailableRequestBean) o).tableName)
                && AssistUtils.equals(this.packId, ((PackageTableAvailableRequestBean) o).packId)
                && AssistUtils.equals(this.dataAnalysis, ((PackageTableAvailableRequestBean) o).dataAnalysis));
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(this.tableName, packId, dataAnalysis);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public PackageTableAvailableRequestBean clone() {
        // Copies both string references and the flag; the setters are independent, so their order
        // has no effect.
        PackageTableAvailableRequestBean clone = new PackageTableAvailableRequestBean();
        clone.setPackId(packId);
        clone.setTableName(tableName);
        clone.setDataAnalysis(dataAnalysis);
        return clone;
    }
}
