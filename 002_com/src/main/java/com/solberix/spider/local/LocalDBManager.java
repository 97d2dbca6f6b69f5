/*
 * Manages local databases under a root directory. It wires the superclass to the local path
 * manager and the local file system, and checks the root path at construction. Create and open
 * calls go through the superclass, which narrows their results to LocalDB.
 */
package com.solberix.spider.local;

import com.solberix.spider.common.exception.DSDBExistException;
import com.solberix.spider.common.exception.DSDBNotExistException;
import com.solberix.spider.db.AbstractFileSystemDBManager;
import com.solberix.spider.io.LocalFileSystem;
import com.solberix.spider.lock.LockManager;
import com.solberix.spider.lock.local.LocalLockManager;

public class LocalDBManager extends AbstractFileSystemDBManager {
    /**
     * Each call builds a new manager; nothing is cached per root path.
     */
    public static LocalDBManager get(String rootPath) {
        return new LocalDBManager(rootPath);
    }

    private LocalDBManager(String rootPath) {
        this.rootPath = rootPath;
        pathManager = LocalPathManager.get();
        fileSystem = LocalFileSystem.get();
        // Runs last, after the root path and both helpers have been assigned.
        checkRootPath();
    }

    @Override
    public LocalDB createDB(String dbName) throws DSDBExistException {
        // The cast holds only while the superclass builds databases through newDB below.
        return (LocalDB) super.createDB(dbName);
    }

    @Override
    public LocalDB openDB(String dbName) throws DSDBNotExistException {
        return (LocalDB) super.openDB(dbName);
    }

    @Override
    protected LocalDB newDB(String dbName, String dbPath, LockManager manager) {
        return new LocalDB(dbName, dbPath, manager);
    }

    @Override
    public LockManager getLockManager() {
        // Returns a new LocalLockManager on every call, so two calls never share one instance.
        return new LocalLockManager();
    }
}
