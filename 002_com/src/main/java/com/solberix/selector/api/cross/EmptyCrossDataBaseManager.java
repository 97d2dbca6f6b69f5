/*
 * No-op manager: create returns a CrossDataBase lambda that yields null, while clear and reExtract
 * do nothing, so the passed table, connection, dialect and lock manager go unused.
 */
package com.solberix.selector.api.cross;

import com.solberix.api.criterion.Table;
import com.solberix.selector.api.cross.lock.CrossLockManager;
import com.fr.data.core.db.dialect.Dialect;

import java.sql.Connection;

public class EmptyCrossDataBaseManager implements CrossDataBaseManager {
    @Override
    public CrossDataBase create(Table baseTable, Connection connection, Dialect dialect, CrossLockManager crossLockManager) {
        return () -> null;
    }

    @Override
    public void clear(Table baseTable, Dialect dialect) {
    }
    @Override
    public void reExtract(Table baseTable){
    }
}
