/*
 * Describes one table offered for hand-over by its name, shown name and creator's user id, which
 * is what a TableInfoFilter inspects to decide whether the table is included.
 */
package com.solberix.common.api.vo.table.handover;

import com.solberix.common.api.vo.VO;

/**
 * A table to hand over to another user: name, shown name and creator.
 */
public class HandOverTableInfoVO implements VO {
    private String name;
    private String transferName;
    /**
     * Id of the user who created the table, used to tell whose tables are being handed over.
     */
    private String creatorUserId;

    public HandOverTableInfoVO(String name, String transferName, String creatorUserId) {
        this.name = name;
        this.transferName = transferName;
        this.creatorUserId = creatorUserId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTransferName() {
        return transferName;
    }

    public void setTransferName(String transferName) {
        this.transferName = transferName;
    }

    public String getCreatorUserId() {
        return creatorUserId;
    }

    public void setCreatorUserId(String creatorUserId) {
        this.creatorUserId = creatorUserId;
    }
}
