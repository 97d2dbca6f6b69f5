/*
 * Pairs a table name with the list of changes to apply to it during a hand-over. The constructor
 * never leaves the list null, so callers can loop over it directly.
 */
package com.solberix.common.api.vo.table.handover;

import java.util.ArrayList;
import java.util.List;

/**
 * A table handed over and the changes to make to it.
 */
public class HandOverTableUpdateVO {
    private String tableName;
    private List<HandOverUpdateItem> handOverUpdateItemList;

    public HandOverTableUpdateVO(String tableName, List<HandOverUpdateItem> handOverUpdateItemList) {
        this.tableName = tableName;
        // A null list becomes a new empty list; a given list is stored as is.
        this.handOverUpdateItemList = handOverUpdateItemList == null ? new ArrayList<HandOverUpdateItem>() : handOverUpdateItemList;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public List<HandOverUpdateItem> getHandOverUpdateItemList() {
        return handOverUpdateItemList;
    }

    public void setHandOverUpdateItemList(List<HandOverUpdateItem> handOverUpdateItemList) {
        // Unlike the constructor, this setter stores null unchanged.
        this.handOverUpdateItemList = handOverUpdateItemList;
    }
}
