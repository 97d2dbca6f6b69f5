/*
 * Creates, clears and re-extracts the cross database tied to a base table; create also receives a
 * connection, SQL dialect and lock manager.
 */
package com.solberix.selector.api.cross;

import com.solberix.api.criterion.Table;
import com.solberix.selector.api.cross.lock.CrossLockManager;
import com.fr.data.core.db.dialect.Dialect;

import java.sql.Connection;

/**
 * 管理活跃的数据库
 */
public interface CrossDataBaseManager {
    CrossDataBase create(Table baseTable, Connection connection, Dialect dialect, CrossLockManager crossLockManager);

    void clear(Table baseTable, Dialect dialect);

    void reExtract(Table baseTable);
}
