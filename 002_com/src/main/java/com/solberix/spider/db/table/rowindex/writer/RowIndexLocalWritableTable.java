/*
 * Persists a table's row index info locally and, on rename, first strips the dummy prefix from
 * names inside that info. refreshRowIndexInfo writes to a temporary file and swaps it in.
 * renameTable reads the table under its current name, rewrites its info with the static helper,
 * stores the result through refreshRowIndexInfo, and only then calls the inherited rename.
 */
package com.solberix.spider.db.table.rowindex.writer;

import com.solberix.config.ClientConfig;
import com.solberix.config.ClientPropertyKey;
import com.solberix.exception.DSIOException;
import com.solberix.exception.handler.EngineExceptionHandlerManager;
import com.solberix.io.Output;
import com.solberix.spider.db.DB;
import com.solberix.spider.db.builder.Builders;
import com.solberix.spider.db.builder.TableBuilder;
import com.solberix.spider.db.column.ColumnInfo;
import com.solberix.spider.db.table.ReadableTable;
import com.solberix.spider.db.table.rowindex.MappedColumnInfo;
import com.solberix.spider.db.table.rowindex.RowIndexInfo;
import com.solberix.spider.db.table.rowindex.RowIndexReadableTable;
import com.solberix.spider.db.table.rowindex.SimpleMappedColumnInfo;
import com.solberix.spider.db.table.sync.common.util.DummyNameHelper;
import com.solberix.spider.io.FileSystem;
import com.solberix.spider.local.LocalWriteTable;
import com.solberix.utils.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RowIndexLocalWritableTable extends LocalWriteTable implements RowIndexWriteableTable {
    public RowIndexLocalWritableTable(DB db, TableBuilder tableBuilder) {
        super(db, tableBuilder);
    }

    public RowIndexLocalWritableTable(ReadableTable readableTable) {
        super(readableTable);
    }

    @Override
    public void refreshRowIndexInfo(RowIndexInfo rowIndexInfo) {
        String infoPath = platform.getPathManager().getRowIndexInfoPath(tablePath);
        String tmpPath = infoPath + ".tmp";
        // write to a temp file first, then swap it in with a backup of the old file
        try (Output output = platform.getOutput(tmpPath)) {
            rowIndexInfo.serialize(output);
        } catch (IOException e) {
            // Closing the output at the end of the try block completes the temporary file before
            // it is renamed. A failed write is rethrown as DSIOException, so the rename below is
            // skipped.
            throw new DSIOException("Error while save rowindex info " + infoPath, EngineExceptionHandlerManager.INSTANCE.handle(e));
        }

        FileSystem fileSystem = platform.getFileSystem();
        // Each key of the map returned by renameWithDestFileBackup is deleted recursively after
        // the rename, so none of those paths outlives a refresh.
        for (String path : fileSystem.renameWithDestFileBackup(tmpPath, infoPath).keySet()) {
            fileSystem.deleteRecursively(path);
        }
    }

    @Override
    public void renameTable(String destName) {
        // This runs before super.renameTable and takes the name from tableInfo at that moment, so
        // the lookup and rewrite use the pre-rename name.
        tripDummyRowIndexInfo(db, tableInfo.getTableName());
        super.renameTable(destName);
    }

    /**
     * Does nothing unless SPIDER_ROW_INDEX_STRATEGY is true and db.readTable returns a row-index
     * table. The rewritten info goes to this table's own tablePath.
     */
    private void tripDummyRowIndexInfo(DB db, String tableName) {
        if (ClientConfig.INSTANCE.getBoolean(ClientPropertyKey.SPIDER_ROW_INDEX_STRATEGY)) {
            ReadableTable readableTable = db.readTable(tableName);
            if (readableTable.isRowIndexTable()) {
                RowIndexInfo rowIndexInfo = ((RowIndexReadableTable) readableTable).getRowIndexInfo();
                rowIndexInfo = tripDummyRowIndexInfo(rowIndexInfo);
                refreshRowIndexInfo(rowIndexInfo);
            }
        }
    }

    /**
     * Builds a new RowIndexInfo and leaves the given one untouched. Mapped columns lose a leading
     * dummy prefix only on source row index, source table and parent row index names. Stored
     * columns keep their order and type.
     */
    private static RowIndexInfo tripDummyRowIndexInfo(RowIndexInfo rowIndexInfo) {
        List<MappedColumnInfo> mappedColumnInfos = new ArrayList<>();
        //需要连同 mappedColumn 一起改掉
        List<ColumnInfo> storedColumnInfos = new ArrayList<>();
        MappedColumnInfo[] dummyMappedColumnInfos = rowIndexInfo.getMappedColumnInfos();
        List<ColumnInfo> dummyStoredColumnInfos = rowIndexInfo.getStoredColumnList();
        for (MappedColumnInfo mappedColumnInfo : dummyMappedColumnInfos) {
            // 这里重写一个列名
            mappedColumnInfo = new SimpleMappedColumnInfo.Builder().
                    setName(mappedColumnInfo.getName()).
                    setSourceRowIndexName(stripIfDummy(mappedColumnInfo.getSourceRowIndexName())).
                    setStoreRowIndexName(mappedColumnInfo.getStoreRowIndexName()).
                    setSourceTableName(stripIfDummy(mappedColumnInfo.getSourceTableName())).
                    setSourceColName(mappedColumnInfo.getSourceColumnName()).
                    setParentRowIndexName(stripIfDummy(mappedColumnInfo.getParentRowIndexName())).
                    build();
            mappedColumnInfos.add(mappedColumnInfo);
        }
        dummyStoredColumnInfos.forEach(columnInfo -> {
            // Only names starting with dummy are rebuilt, and stripColumn changes only those that
            // also contain __row_index__, so dummyabc is rebuilt with the same name.
            if (columnInfo.getName().startsWith("dummy")) {
                //含 __row_index__ 的列名去掉 dummy 前缀，如 "dummy567ff9ca13cd436f840777f173321260__row_index__80eb0b36e79e40ad853562b5e10cd01e"
                columnInfo = Builders.column().setName(stripColumn(columnInfo.getName())).setType(columnInfo.getType()).build();
            }
            storedColumnInfos.add(columnInfo);
        });
        return new RowIndexInfo(storedColumnInfos, mappedColumnInfos);
    }

    /**
     * Example: dummyab__row_index__c becomes ab__row_index__c, while dummyabc and names failing
     * StringUtils.isNotEmpty come back unchanged.
     */
    private static String stripColumn(String column) {
        if (StringUtils.isNotEmpty(column)) {
            if (column.contains("__row_index__")) {
                return DummyNameHelper.stripIfDummy(column);
            }
            return column;
        }
        return column;
    }

    private static String stripIfDummy(String column) {
        if (StringUtils.isNotEmpty(column)) {
            return DummyNameHelper.stripIfDummy(column);
        }
        return column;
    }

}
