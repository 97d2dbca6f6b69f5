/*
 * Maps each database to a folder directly under rootPath. The folder path comes from pathManager
 * and is checked or changed through fileSystem, and subclasses are expected to set these three
 * fields. Every name-based operation first rejects empty names and then works out the same DB
 * path. createDB and openDB both hand the path and the subclass's LockManager to newDB to build
 * the DB object.
 */
package com.solberix.spider.db;

import com.solberix.exception.DSIllegalArgumentException;
import com.solberix.spider.common.exception.DSDBExistException;
import com.solberix.spider.common.exception.DSDBNotExistException;
import com.solberix.spider.common.exception.DSRootPathException;
import com.solberix.spider.db.platform.PathManager;
import com.solberix.spider.io.FileSystem;
import com.solberix.spider.lock.LockManager;
import com.solberix.utils.StringUtils;
import com.fr.log.FineLoggerFactory;

import java.util.List;

public abstract class AbstractFileSystemDBManager implements DBManager {
    /**
     * These three fields are not set in this class. Each method that uses them assumes a subclass
     * has already assigned them.
     */
    protected PathManager pathManager;
    protected FileSystem fileSystem;
    protected String rootPath;


    @Override
    public boolean exist(String dbName) {
        checkDbName(dbName);
        String dbPath = pathManager.getDBPath(rootPath, dbName);
        return fileSystem.isFolder(dbPath);
    }

    @Override
    public DB createDB(String dbName) throws DSDBExistException {
        checkDbName(dbName);
        if (exist(dbName)) {
            throw new DSDBExistException(dbName);
        }
        String dbPath = pathManager.getDBPath(rootPath, dbName);
        fileSystem.createFolder(dbPath);
        FineLoggerFactory.getLogger().info("create database: {}", dbName);
        return newDB(dbName, dbPath, getLockManager());
    }

    protected abstract DB newDB(String dbName, String dbPath, LockManager lockManager);

    @Override
    public DB openDB(String dbName) throws DSDBNotExistException {
        checkDbName(dbName);
        if (!exist(dbName)) {
            throw new DSDBNotExistException(dbName);
        }
        String dbPath = pathManager.getDBPath(rootPath, dbName);
        return newDB(dbName, dbPath, getLockManager());
    }

    /**
     * A missing database is logged and the method returns normally. An existing one has its whole
     * folder deleted recursively.
     */
    @Override
    public void deleteDB(String dbName) throws DSDBNotExistException {
        checkDbName(dbName);
        if (exist(dbName) == false) {
            FineLoggerFactory.getLogger().info("not exists {}", dbName);
            return;
        }
        String dbPath = pathManager.getDBPath(rootPath, dbName);
        fileSystem.deleteRecursively(dbPath);
        FineLoggerFactory.getLogger().info("delete database: {}", dbName);
    }

    @Override
    public List<String> listDBs() {
        return fileSystem.listChildren(rootPath);
    }

    @Override
    public abstract LockManager getLockManager();

    private void checkDbName(String dbName) {
        if (StringUtils.isEmpty(dbName)) {
            throw new DSIllegalArgumentException("db name should not be empty.");
        }
    }

    /**
     * An empty root path throws DSRootPathException. A root folder that does not exist yet is
     * created, so listDBs and createDB have a folder to work in.
     */
    protected void checkRootPath() {
        if (StringUtils.isEmpty(rootPath)) {
            throw new DSRootPathException("root path should not be empty.");
        }
        if (!fileSystem.isFolder(rootPath)) {
            fileSystem.createFolder(rootPath);
        }
    }
}
