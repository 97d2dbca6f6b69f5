/*
 * Request body with a table name, the current package id read from JSON "currentPack", and a
 * dataAnalysis flag. equals, hashCode and clone each cover all three fields, so a field added
 * later must be added to all three to keep equal beans hashing alike.
 */
package com.solberix.burger.api.request.configuration.pack;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonProperty;

public class PackageGetUsableTableRequestBean implements Bean {

    @JsonProperty("tableName")
    private String tableName;
    /**
     * Bound from "currentPack", not "packId", although the accessors are getPackId and setPackId.
     */
    @JsonProperty("currentPack")
    private String packId;
    /**
     * Without an annotation, the JSON name comes from the isDataAnalysis and setDataAnalysis
     * accessors; a missing key leaves the primitive default false.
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
        // The boolean is autoboxed for AssistUtils.equals; the three checks are chained with &&,
        // so any single mismatch makes the beans unequal.
        return (o instanceof PackageGetUsableTableRequestBean &&

                AssistUtils.equals(this.tableName,
                        ((PackageGetUsableTableRequestBean) o).tableName) && AssistUtils.equals(this.dataAnalysis,
                ((PackageGetUsableTableRequestBean) o).dataAnalysis)
                && AssistUtils.equals(this.packId, ((PackageGetUsableTableRequestBean) o).packId));
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(tableName, packId, dataAnalysis);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public PackageGetUsableTableRequestBean clone() {
        PackageGetUsableTableRequestBean clone = new PackageGetUsableTableRequestBean();
        // Copies the two string references and the boolean; the setters are independent, so their
        // order does not matter.
        clone.setPackId(packId);
        clone.setDataAnalysis(dataAnalysis);
        clone.setTableName(tableName);
        return clone;
    }
}
