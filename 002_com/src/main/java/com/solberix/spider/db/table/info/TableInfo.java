/*
 * Declares what a table's schema exposes: its name, creation and modification times, whether it
 * must be persisted and its state, alongside column, model and index access from the parent
 * interfaces.
 */
package com.solberix.spider.db.table.info;

import com.solberix.spider.db.basic.ColumnAwareInfo;
import com.solberix.spider.db.basic.DBModelInfo;
import com.solberix.spider.db.basic.IndexInfoSetter;
import com.solberix.spider.db.table.TableState;

import java.io.Serializable;

public interface TableInfo extends ColumnAwareInfo, DBModelInfo, IndexInfoSetter, Serializable {
    /**
     * get table name
     */
    String getTableName();

    long getCreateTime();

    long getModifyTime();

    boolean isNeedPersist();

    TableState getTableState();
}
