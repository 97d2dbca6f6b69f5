/*
 * Declares the operations on one database of tables: creating, opening for write, reading,
 * listing, renaming, combining, copying the structure of and deleting tables. It also exposes read
 * and write locks, the database path and its Platform. Marked @NotThreadSafe, so one instance
 * should not be shared across threads without outside coordination.
 */
package com.solberix.spider.db;

import com.solberix.spider.common.exception.DSTableExistException;
import com.solberix.spider.common.exception.DSTableNotExistException;
import com.solberix.spider.db.builder.TableBuilder;
import com.solberix.spider.db.platform.Platform;
import com.solberix.spider.db.section.ReadableSection;
import com.solberix.spider.db.table.ReadableTable;
import com.solberix.spider.db.table.WritableTable;
import com.solberix.spider.db.table.info.TableInfo;
import com.solberix.spider.db.table.partition.SectionStore;
import com.solberix.spider.lock.LockFacade;
import com.solberix.spider.lock.common.model.LockPath;

import java.io.Serializable;
import java.util.List;

import javax.annotation.concurrent.NotThreadSafe;

@NotThreadSafe
public interface DB extends Serializable {

    /**
     * Opens an already-read table for writing; the checked exception is declared for the case
     * where the table does not exist.
     */
    WritableTable openWritableTable(ReadableTable cubeTable) throws DSTableNotExistException;

    ReadableSection getReadableSection(SectionStore sectionStore);

    String getDBName();

    List<String> listTables();

    boolean exist(String tableName);

    boolean existFolder(String tableName);

    WritableTable createTable(TableBuilder cubeTableBuilder) throws DSTableExistException;

    WritableTable createTable(TableInfo cubeTableInfo) throws DSTableExistException;

    WritableTable openWritableTable(String cubeTableName) throws DSTableNotExistException;

    ReadableTable readTable(String tableName) throws DSTableNotExistException;

    boolean deleteTable(String tableName) throws DSTableNotExistException;

    void renameTable(String oldName, String newName);

    void combineTable(String targetBiPackage, String... sourceTableName);

    void clearJoinCache(String joinTableName);

    LockFacade readLock(LockPath path);

    /**
     * Wraps the path parts in a LockPath and delegates to readLock(LockPath), so implementations
     * only provide the LockPath form; writeLock below follows the same pattern.
     */
    default LockFacade readLock(String... path) {
        return this.readLock(new LockPath(path));
    }

    LockFacade writeLock(LockPath path);

    default LockFacade writeLock(String... path) {
        return this.writeLock(new LockPath(path));
    }

    void copyTableStructure(String from, String to);

    String getDBPath();

    List<String> listAllTablesIncludingInternal();

    Platform getPlatform();

}
