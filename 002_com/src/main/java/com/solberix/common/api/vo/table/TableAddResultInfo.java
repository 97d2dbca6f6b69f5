/*
 * Records what happened to one requested table: the name it was asked for, the name it finally
 * got, whether adding worked, and the source it came from.
 */
package com.solberix.common.api.vo.table;

import com.solberix.common.api.vo.VO;

/**
 * The result of adding one table: the name it was asked under, the name it got, whether it was added and where it came from.
 */
public class TableAddResultInfo implements VO {
    /**
     * The name as requested, which may differ from tableName when the table was stored under
     * another name.
     */
    private String addOriginName;
    /**
     * The name the table ended up with.
     */
    private String tableName;
    /**
     * False when this table was not added; the other fields still describe the request.
     */
    private boolean success;
    /**
     * The source of the table, whose kind a TableAddInfoVisitor can dispatch on.
     */
    private TableAddInfo addInfo;

    public TableAddResultInfo() {
    }

    public TableAddResultInfo(String addOriginName, String tableName, boolean success, TableAddInfo addInfo) {
        this.addOriginName = addOriginName;
        this.tableName = tableName;
        this.success = success;
        this.addInfo = addInfo;
    }

    public String getAddOriginName() {
        return addOriginName;
    }

    public void setAddOriginName(String addOriginName) {
        this.addOriginName = addOriginName;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public TableAddInfo getAddInfo() {
        return addInfo;
    }

    public void setAddInfo(TableAddInfo addInfo) {
        this.addInfo = addInfo;
    }
}
