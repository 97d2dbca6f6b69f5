/*
 * Creates, opens, checks, lists and deletes databases by name and exposes the LockManager;
 * createDB and openDB declare checked exceptions for an existing or missing database.
 */
package com.solberix.spider.db;

import com.solberix.spider.common.exception.DSDBExistException;
import com.solberix.spider.common.exception.DSDBNotExistException;
import com.solberix.spider.lock.LockManager;

import java.util.List;

public interface DBManager {

    boolean exist(String cubeDSName);

    DB createDB(String cubeDSName) throws DSDBExistException;

    DB openDB(String cubeDSName) throws DSDBNotExistException;

    void deleteDB(String cubeDSName) throws DSDBNotExistException;

    List<String> listDBs();

    LockManager getLockManager();

}
