/*
 * Describes one package table returned by the editable-table lookup: its id, a modification time,
 * a transfer name, a numeric table type and the privilege details attached to it.
 */
package com.fr.decision.webservice.utils.controller.data;

import com.fr.decision.webservice.bean.authority.PrivilegeDetailBean;

import java.util.List;

public class BiPackageTable {
    private String tableId;
    /**
     * Stored as a long with no unit fixed by this class; it reads as 0 when never set.
     */
    private long modifyTime;
    private String transferName;
    /**
     * Plain int code that reads as 0 until set; this class gives no meaning to its values.
     */
    private int tableType;

    private List<PrivilegeDetailBean> privilegeDetailBeans;

    public String getTableId() {
        return tableId;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }

    public List<PrivilegeDetailBean> getPrivilegeDetailBeans() {
        return privilegeDetailBeans;
    }

    public void setPrivilegeDetailBeans(List<PrivilegeDetailBean> privilegeDetailBeans) {
        this.privilegeDetailBeans = privilegeDetailBeans;
    }

    public long getModifyTime() {
        return modifyTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getTransferName() {
        return transferName;
    }

    public void setTransferName(String transferName) {
        this.transferName = transferName;
    }

    public int getTableType() {
        return tableType;
    }

    public void setTableType(int tableType) {
        this.tableType = tableType;
    }
}
