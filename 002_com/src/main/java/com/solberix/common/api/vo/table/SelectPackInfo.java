/*
 * Holds a user's choice of one table inside one package, plus a flag telling whether that table is
 * an analysis table rather than a plain one.
 */
package com.solberix.common.api.vo.table;

import com.solberix.common.api.vo.VO;

/**
 * A package and a table chosen in it, and whether the table is an analysis table.
 */
public class SelectPackInfo implements VO {
    /**
     * Id of the package the table was chosen from.
     */
    private String packageId;
    /**
     * Name of the chosen table within that package.
     */
    private String tableName;
    /**
     * True when the chosen table is an analysis table.
     */
    private boolean analysis;

    public SelectPackInfo(String packageId, String tableName, boolean analysis) {
        this.packageId = packageId;
        this.tableName = tableName;
        this.analysis = analysis;
    }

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

    public boolean isAnalysis() {
        return analysis;
    }

    public void setAnalysis(boolean analysis) {
        this.analysis = analysis;
    }
}
