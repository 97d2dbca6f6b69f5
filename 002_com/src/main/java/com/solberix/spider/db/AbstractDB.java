/*
 * Implements the common table operations of a DB on top of a few primitives supplied by
 * subclasses: readTable, existFolder, deleteTable, listAllTablesIncludingInternal, existOrClean
 * and renameFolder. Creating and opening writable tables is delegated to the two provider
 * functions passed to the constructor. Rename, combine, copy and join-cache cleanup are built from
 * these primitives. They use read and write locks from a LockManager that must be injected with
 * setLockManager before any locking call. Each lock path gets the DB name as parent, so one table
 * name in two databases maps to two different lock paths.
 */
package com.solberix.spider.db;

import com.solberix.exception.DSIllegalArgumentException;
import com.solberix.exception.DSUnsupportedException;
import com.solberix.spider.common.exception.DSTableExistException;
import com.solberix.spider.common.exception.DSTableNotExistException;
import com.solberix.spider.compute.join.util.JoinNameUtils;
import com.solberix.spider.db.builder.BaseFieldsSchemaBuilder;
import com.solberix.spider.db.builder.Builders;
import com.solberix.spider.db.builder.TableBuilder;
import com.solberix.spider.db.satellite.ReadableSatellite;
import com.solberix.spider.db.section.ReadableSection;
import com.solberix.spider.db.table.ReadableTable;
import com.solberix.spider.db.table.WritableTable;
import com.solberix.spider.db.table.info.SimpleTableInfo;
import com.solberix.spider.db.table.info.TableInfo;
import com.solberix.spider.db.table.partition.ReadPartition;
import com.solberix.spider.db.table.partition.RowIterator;
import com.solberix.spider.db.table.partition.SectionStore;
import com.solberix.spider.lock.LockFacade;
import com.solberix.spider.lock.LockManager;
import com.solberix.spider.lock.common.model.LockPath;
import com.solberix.spider.lock.common.type.LockMode;
import com.solberix.utils.CompareUtils;
import com.fr.log.FineLoggerFactory;
import com.fr.third.org.apache.commons.lang3.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * 公共方法解耦
 * DB和NameNode关联
 */
public abstract class AbstractDB implements DB, Serializable {
    protected String dbName;
    /**
     * Not set by the constructor. readLock and writeLock dereference it, so setLockManager has to
     * run before combineTable, copyTable or clearJoinCache.
     */
    private LockManager lockManager;

    /**
     * createTableProvider receives this DB together with the builder. updateTableProvider turns an
     * existing readable table into a writable one. Both are fixed at construction.
     */
    private BiFunction<DB, TableBuilder, WritableTable> createTableProvider;
    private Function<ReadableTable, WritableTable> updateTableProvider;

    protected AbstractDB(String dbName,
                         BiFunction<DB, TableBuilder, WritableTable> createTableProvider,
                         Function<ReadableTable, WritableTable> updateTableProvider) {
        this.createTableProvider = createTableProvider;
        this.dbName = dbName;
        this.updateTableProvider = updateTableProvider;
    }


    /**
     * Reads the table first, so a missing table fails in readTable before the update provider is
     * ever called.
     */
    @Override
    public WritableTable openWritableTable(String tableName) throws DSTableNotExistException {
        ReadableTable readableTable = readTable(tableName);
        return openWritableTable(readableTable);
    }

    @Override
    public WritableTable openWritableTable(ReadableTable readableTable) throws DSTableNotExistException {
        return updateTableProvider.apply(readableTable);
    }

    /**
     * Walks table, then satellite, then partition, then section, using the four names stored in
     * the SectionStore. A missing level fails at whichever lookup comes first.
     */
    @Override
    public ReadableSection getReadableSection(SectionStore sectionStore) {
        ReadableTable readableTable = readTable(sectionStore.getTableName());
        ReadableSatellite readableSatellite = readableTable.getSatellite(sectionStore.getSatelliteName());
        ReadPartition readPartition = readableSatellite.getReadPartition(sectionStore.getPartitionKey());
        return readPartition.getReadableSection(sectionStore.getSectionName());
    }

    /**
     * Uses existOrClean rather than a plain existence check. In AbstractPathDB this means a broken
     * table folder is deleted and creation goes ahead, while a finished table causes
     * DSTableExistException.
     */
    @Override
    public WritableTable createTable(TableBuilder tableBuilder) {
        String tableName = tableBuilder.getName();
        if (existOrClean(tableName)) {
            throw new DSTableExistException(tableName);
        }
        return createTableProvider.apply(this, tableBuilder);
    }

    protected abstract boolean existOrClean(String tableName);

    @Override
    public WritableTable createTable(TableInfo tableInfo) {
        return createTable(Builders.table().from(tableInfo));
    }

    /**
     * Compares every name against the first, not against its neighbour. For example, [a, b, c]
     * checks a with b and then a with c. With a single name the loop never runs and the result is
     * true. An empty array would fail on index 0, so combineTable rejects it before calling this
     * method.
     */
    private boolean sameSchema(String... srcNames) {
        String f = srcNames[0];

        for (int i = 1; i < srcNames.length; i++) {
            String n = srcNames[i];
            if (sameSchema(f, n) == false) {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns false when either folder is missing. Otherwise both the column name lists and the
     * column type lists must be equal, in the same order.
     */
    private boolean sameSchema(String srcName1, String srcName2) {
        if (existFolder(srcName1) && existFolder(srcName2)) {
            TableInfo srcTableInfo1 = readTable(srcName1).getTableInfo();
            TableInfo srcTableInfo2 = readTable(srcName2).getTableInfo();
            return CompareUtils.isEqual(srcTableInfo1.getColumnNames(), srcTableInfo2.getColumnNames()) && CompareUtils.isEqual(srcTableInfo1.getColumnTypes(), srcTableInfo2.getColumnTypes());
        }
        return false;
    }

    /**
     * Only the destination name and the source's column list go into the new TableInfo. Other
     * metadata of the source is not carried over.
     */
    private TableInfo copyTableInfo(String srcName, String destName) {
        ReadableTable srcTable = readTable(srcName);
        TableInfo srcInfo = srcTable.getTableInfo();
        return ((BaseFieldsSchemaBuilder<TableInfo, ?>) Builders.table().setName(destName).setColumnList(srcInfo.getColumnList())).build();
    }

    @Override
    public String getDBName() {
        return dbName;
    }


    /**
     * The metadata rename happens through the writable table before the folder is moved. NameNode
     * entries for both names are cleared afterwards, so neither name keeps stale cached state.
     */
    @Override
    public void renameTable(String srcName, String destName) {
        WritableTable writableTable = openWritableTable(srcName);
        writableTable.renameTable(destName);
        renameFolder(srcName, destName);
        clearNameNode(destName);
        clearNameNode(srcName);
    }

    /**
     * All checks run before any lock is taken or anything is written: at least one source, every
     * source folder present, destination folder absent, identical schemas. Any failure throws
     * without touching storage.
     */
    @Override
    public void combineTable(String destName, String... srcNames) {
        if (srcNames == null || srcNames.length < 1) {
            throw new DSUnsupportedException("source table is null");
        }

        for (String srcName : srcNames) {
            if (existFolder(srcName) == false) {
                throw new DSTableNotExistException("table: " + srcName + " does not exist");
            }
        }

        if (existFolder(destName)) {
            throw new DSTableExistException("table: " + destName + " already exists");
        }

        if (sameSchema(srcNames) == false) {
            throw new DSUnsupportedException("source tables don't have the same schema, can't combine");
        }

        combineTableInner(destName, srcNames);
    }

    /**
     * The destination write lock is held across creation, copying and commit. Its schema is taken
     * from the first source, which sameSchema has already matched against the others. The unlock
     * in finally runs even if the copy throws.
     */
    private void combineTableInner(String destName, String... srcNames) {
        LockFacade writeLock = writeLock(new LockPath(destName));
        try {
            writeLock.lock();

            TableInfo destTableInfo = copyTableInfo(srcNames[0], destName);

            WritableTable writableTable = createTable(destTableInfo);
            copyTable(writableTable, srcNames);

            writableTable.commit();
        } finally {
            writeLock.unlock();
        }

    }

    /**
     * Sources are copied one after another, each under its own read lock, which is released before
     * the next source is locked. Rows are appended in source order, then section order, then row
     * order. Try-with-resources closes each RowIterator even when appendRow fails.
     */
    protected void copyTable(WritableTable destWriteTable, String... srcNames) {
        for (String srcName : srcNames) {
            LockFacade readLock = readLock(new LockPath(srcName));
            try {
                readLock.lock();
                List<ReadableSection> allReadableSection = readTable(srcName).getAllReadableSectionListOfSuper();
                for (ReadableSection readSection : allReadableSection) {
                    try (RowIterator iterator = readSection.getRowIterator()) {
                        while (iterator.next()) {
                            destWriteTable.appendRow(iterator.getRow());
                        }
                    }
                }
            } finally {
                readLock.unlock();
            }
        }
    }

    @Override
    public List<String> listTables() {
        List<String> tableNames = new ArrayList<>(this.listAllTablesIncludingInternal());
        // The names are copied into a new list first, so removeIf never changes the list returned
        // by listAllTablesIncludingInternal. Names starting with "$" and join tables are left out.
        tableNames.removeIf(name -> name.startsWith("$") || JoinNameUtils.isJoinTable(name));
        return tableNames;
    }


    /**
     * addParent is applied to the LockPath passed in, so the caller's object is changed. Reusing
     * one LockPath for a second call would add the DB name again.
     */
    @Override
    public LockFacade readLock(LockPath lockPath) {
        lockPath.addParent(getDBName());
        return new LockFacade(lockManager.readLock(lockPath), LockMode.SHARED);
    }

    @Override
    public LockFacade writeLock(LockPath lockPath) {
        lockPath.addParent(getDBName());
        return new LockFacade(lockManager.writeLock(lockPath), LockMode.EXCLUSIVE);
    }

    @Override
    public void clearJoinCache(String tableName) {
        FineLoggerFactory.getLogger().info("delete join cache for table: {}", tableName);
        List<String> tableNames = this.listAllTablesIncludingInternal();
        for (String name : tableNames) {
            String relationName = JoinNameUtils.fetchRelationNameIfRelation(this, name);
            // The match is a substring test on the relation name. For example, clearing "sales"
            // also deletes caches whose relation name contains "sales2". Each deletion runs under
            // its own write lock, and only the tables that deleteTable actually removed are
            // logged.
            if (StringUtils.isNotEmpty(relationName) && relationName.contains(tableName)) {
                LockFacade writeLock = writeLock(new LockPath(name));
                try {
                    writeLock.lock();
                    if (deleteTable(name)) {
                        FineLoggerFactory.getLogger().info("delete join cache: {}", name);
                    }
                } finally {
                    writeLock.unlock();
                }
            }
        }
    }

    /**
     * The source schema is read before the destination is deleted. deleteTable's result is
     * ignored, so a missing destination is fine. createTable then goes through the usual
     * existOrClean check.
     */
    @Override
    public void copyTableStructure(String srcName, String destName) {
        TableInfo tableInfo = readTable(srcName).getTableInfo();
        deleteTable(destName);

        TableInfo destTableInfo = buildDestTableInfo(destName, tableInfo);
        createTable(destTableInfo);
    }

    /**
     * Copies the create time and each column's name and type by index, so column order is kept. No
     * rows and no other metadata are copied.
     */
    private TableInfo buildDestTableInfo(String destName, TableInfo tableInfo) {
        TableBuilder builder = new SimpleTableInfo.Builder().setName(destName).setCreateTime(tableInfo.getCreateTime());
        int columnCount = tableInfo.getColumnCount();
        for (int i = 0; i < columnCount; i++) {
            builder.addColumn(tableInfo.getColumnName(i), tableInfo.getColumnType(i));
        }
        return ((BaseFieldsSchemaBuilder<TableInfo, ?>) builder).build();
    }

    /**
     * Blank names are rejected before any path is built from them.
     */
    protected void checkTableName(String tableName) {
        if (StringUtils.isEmpty(tableName)) {
            throw new DSIllegalArgumentException("table name should not be empty.");
        }
    }

    protected abstract void renameFolder(String srcName, String destName);

    protected void clearNameNode(String srcName) {
        NameNode.get().clear(this, srcName);
    }

    public void setLockManager(LockManager lockManager) {
        this.lockManager = lockManager;
    }
}
