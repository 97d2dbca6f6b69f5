/*
 * Creates a database on the local platform and hands its superclass three serializable factories:
 * one builds a new writable table from a builder, one turns an open readable table into a writable
 * one, and one opens a readable table by path. Each factory reads the row-index strategy flag from
 * the client config when it is called, not once at construction. So a change to the flag affects
 * tables opened afterwards. When the flag is on, a factory picks the row-index table classes;
 * otherwise it falls back to the plain local table classes. The constructor's lock manager is set
 * last.
 */
package com.solberix.spider.local;

import com.solberix.config.ClientConfig;
import com.solberix.config.ClientPropertyKey;
import com.solberix.spider.common.helper.RowIndexHelper;
import com.solberix.spider.db.AbstractPathDB;
import com.solberix.spider.db.DB;
import com.solberix.spider.db.builder.TableBuilder;
import com.solberix.spider.db.platform.Platform;
import com.solberix.spider.db.table.ReadableTable;
import com.solberix.spider.db.table.WritableTable;
import com.solberix.spider.db.table.rowindex.writer.RowIndexLocalWritableTable;
import com.solberix.spider.local.rowindex.RowIndexLocalReadTable;
import com.solberix.spider.lock.LockManager;
import com.fr.log.FineLoggerFactory;

import java.io.Serializable;
import java.util.function.BiFunction;
import java.util.function.Function;

public class LocalDB extends AbstractPathDB {
    public LocalDB(String dbName, String dbPath, LockManager lockManager) {
        // The intersection casts make each lambda Serializable, so the factories can be serialized
        // together with whatever object holds them.
        super(Platform.local(), dbPath, dbName,
                (BiFunction<DB, TableBuilder, WritableTable> & Serializable) (db, tableBuilder) -> {
                    // A table that is being created has no stored row-index info yet, so the flag
                    // alone decides its class.
                    if (ClientConfig.INSTANCE.getBoolean(ClientPropertyKey.SPIDER_ROW_INDEX_STRATEGY)) {
                        FineLoggerFactory.getLogger().debug("Get RowIndexWriteableTable {}/{}", db.getDBPath(), tableBuilder.getName());
                        return new RowIndexLocalWritableTable(db, tableBuilder);
                    }
                    return new LocalWriteTable(db, tableBuilder);
                },
                (Function<ReadableTable, WritableTable> & Serializable) readableTable -> {
                    // An existing table gets the row-index writer only if it was written with
                    // row-index info. With the flag on, a table saved without that info still gets
                    // a plain LocalWriteTable.
                    if (ClientConfig.INSTANCE.getBoolean(ClientPropertyKey.SPIDER_ROW_INDEX_STRATEGY) &&
                            RowIndexHelper.isRowIndexInfoExist(readableTable)
                    ) {
                        FineLoggerFactory.getLogger().debug("Get RowIndexWriteableTable {}", readableTable.getTablePath());
                        return new RowIndexLocalWritableTable(readableTable);
                    }
                    return new LocalWriteTable(readableTable);
                },
                (BiFunction<DB, String, ReadableTable> & Serializable) (db, tablePath) -> {
                    // Same rule as for conversion: both the flag and stored row-index info at the
                    // table path are needed before the row-index reader is used.
                    if (ClientConfig.INSTANCE.getBoolean(ClientPropertyKey.SPIDER_ROW_INDEX_STRATEGY) &&
                            RowIndexHelper.isRowIndexInfoExist(db, tablePath)
                    ) {
                        FineLoggerFactory.getLogger().debug("Get RowIndexReadableTable {}", tablePath);
                        return new RowIndexLocalReadTable(db, tablePath);
                    }
                    return new LocalReadTable(db, tablePath);
                }
        );

        // The superclass constructor takes no lock manager, so it is installed here after the
        // table factories are in place.
        setLockManager(lockManager);
    }
}
