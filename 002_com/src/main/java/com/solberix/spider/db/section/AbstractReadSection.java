/*
 * Reads one stored section of a satellite partition. It builds column readers, dictionary index
 * streams, column metadata, mark readers and bitmap checks from pm, fs and sectionPath. A column
 * name is first stripped of its table prefix and resolved to an index through the satellite meta.
 * File errors are logged with the section and column, then rethrown as the exception returned by
 * EngineExceptionHandlerManager. getRowIterator combines one random reader per column with the
 * mark reader.
 */
package com.solberix.spider.db.section;

import com.solberix.api.data.columnar.ColumnMeta;
import com.solberix.api.model.ColReadService;
import com.solberix.exception.handler.EngineExceptionHandlerManager;
import com.solberix.spider.common.exception.DSColNotFoundException;
import com.solberix.spider.common.struct.columnstream.AbstractRowIterator;
import com.solberix.spider.db.DB;
import com.solberix.spider.db.platform.PathManager;
import com.solberix.spider.db.satellite.info.SatelliteInfo;
import com.solberix.spider.db.satellite.meta.SatelliteMeta;
import com.solberix.spider.db.table.function.Function;
import com.solberix.spider.db.table.partition.MarkedRowIterator;
import com.solberix.spider.db.table.partition.ReadPartition;
import com.solberix.spider.db.table.partition.RowIterator;
import com.solberix.spider.db.table.partition.SectionStore;
import com.solberix.spider.io.FileSystem;
import com.solberix.spider.zcube.column.ColumnRandomReadCreator;
import com.solberix.spider.zcube.column.dic.index.DicIndexStream;
import com.solberix.spider.zcube.column.dic.index.DicIndexStreamCreator;
import com.solberix.spider.zcube.column.seq.MarkReadService;
import com.solberix.spider.zcube.index.IndexCreator;
import com.fr.log.FineLoggerFactory;

import java.io.IOException;
import java.util.stream.IntStream;

public abstract class AbstractReadSection implements ReadableSection {
    protected String partitionKey;
    protected String partitionName;
    protected SectionMeta sectionMeta;
    protected String sectionPath;
    protected PathManager pm;
    protected FileSystem fs;
    protected DB db;
    private SatelliteMeta satelliteMeta;
    private String markName;

    /**
     * Only the partition identity, satellite meta, DB and mark name are set here. pm, fs and
     * sectionPath stay null until a subclass assigns them, and every file-based method here
     * depends on all three.
     */
    protected AbstractReadSection(ReadPartition readPartition, SectionMeta sectionMeta) {
        this.sectionMeta = sectionMeta;
        this.markName = sectionMeta.getMarkName();
        this.partitionKey = readPartition.getPartitionInfo().getKey();
        this.partitionName = readPartition.getPartitionInfo().getName();
        this.satelliteMeta = readPartition.getSatelliteMeta();
        this.db = readPartition.getDB();
    }

    @Override
    public RowIterator getRowIterator() {
        SatelliteInfo satelliteInfo = satelliteMeta.getSatelliteInfo();
        int columnCount = satelliteInfo.getColumnCount();
        ColReadService[] colReadServices = IntStream.range(0, columnCount)
                .mapToObj(this::getColumnRandomRead).toArray(ColReadService[]::new);
        return new MarkedRowIterator(getMark(), AbstractRowIterator.trans(colReadServices));
    }

    @Override
    public SatelliteMeta getSatelliteMeta() {
        return satelliteMeta;
    }

    @Override
    public String getPath() {
        return sectionPath;
    }

    @Override
    public String getMarkName() {
        return markName;
    }

    @Override
    public DicIndexStream getDicIndexStream(int colIndex) {
        // An IOException is logged with the section and column index, and the handler's returned
        // exception is then thrown. The other reader and metadata methods below follow the same
        // pattern.
        try {
            return DicIndexStreamCreator.create(pm, fs, sectionPath, colIndex);
        } catch (IOException e) {
            FineLoggerFactory.getLogger().error("create column dic index stream reader failed, section:" + sectionMeta + ", colIndex:" + colIndex);
            throw EngineExceptionHandlerManager.INSTANCE.handle(e);
        }
    }

    @Override
    public DicIndexStream getDicIndexStream(Function function, int colIndex) {
        try {
            return DicIndexStreamCreator.create(pm, fs, sectionPath, function, colIndex);
        } catch (IOException e) {
            FineLoggerFactory.getLogger().error("create function column dic index stream reader failed, section:" + sectionMeta + ", function:" + function + ", colIndex:" + colIndex);
            throw EngineExceptionHandlerManager.INSTANCE.handle(e);
        }
    }

    @Override
    public ColumnMeta getColumnMeta(int colIndex) {
        try {
            return ColumnRandomReadCreator.getColumnMeta(pm, fs, sectionPath, colIndex);
        } catch (IOException e) {
            FineLoggerFactory.getLogger().error("read column meta failed, section:" + sectionMeta + ", colIndex:" + colIndex);
            throw EngineExceptionHandlerManager.INSTANCE.handle(e);
        }
    }

    @Override
    public ColumnMeta getColumnMeta(Function function, int colIndex) {
        try {
            return ColumnRandomReadCreator.getColumnMeta(pm, fs, sectionPath, function, colIndex);
        } catch (IOException e) {
            FineLoggerFactory.getLogger().error("read function column meta failed, section:" + sectionMeta + ", function:" + function + ", colIndex:" + colIndex);
            throw EngineExceptionHandlerManager.INSTANCE.handle(e);
        }
    }


    @Override
    public ColReadService getColumnRandomRead(int colIndex) {
        try {
            return ColumnRandomReadCreator.create(pm, fs, sectionPath, colIndex);
        } catch (IOException e) {
            FineLoggerFactory.getLogger().error("get random column reader failed, section:" + sectionMeta + ", column index:" + colIndex);
            throw EngineExceptionHandlerManager.INSTANCE.handle(e);
        }
    }

    @Override
    public ColReadService getColumnRandomRead(String colName) {
        // The name is reduced to its bare column name before lookup. A negative index means the
        // satellite has no such column, and that raises DSColNotFoundException instead of opening
        // a reader.
        int colIndex = satelliteMeta.getColumnIndex(getOriginColName(colName));
        if (colIndex < 0) {
            FineLoggerFactory.getLogger().error("get column random reader failed, section:" + sectionMeta + ", colName:" + colName);
            throw new DSColNotFoundException(colName);
        }
        return getColumnRandomRead(colIndex);
    }

    @Override
    public ColReadService getColumnRandomRead(Function function, int colIndex) {
        try {
            // Chooses the reader by whether the function column's metadata file exists under this
            // section. If it exists, the stored function column is read; otherwise
            // createFunctionCast supplies the reader.
            if (functionColumnExsits(function, colIndex)) {
                return ColumnRandomReadCreator.create(pm, fs, sectionPath, function, colIndex);
            } else {
                return ColumnRandomReadCreator.createFunctionCast(pm, fs, sectionPath, function, colIndex);
            }
        } catch (IOException e) {
            FineLoggerFactory.getLogger().error("get function random column reader failed, section:" + sectionMeta + ", function:" + function + ", column index:" + colIndex);
            throw EngineExceptionHandlerManager.INSTANCE.handle(e);
        }
    }

    @Override
    public ColReadService getColumnRandomRead(Function function, String colName) {
        int colIndex = satelliteMeta.getColumnIndex(getOriginColName(colName));
        if (colIndex < 0) {
            FineLoggerFactory.getLogger().error("get function column random reader failed, section:" + sectionMeta + ", function:" + function + ", colName:" + colName);
            throw new DSColNotFoundException(colName);
        }
        return getColumnRandomRead(function, colIndex);
    }

    @Override
    public MarkReadService getMark() {
        // Creates a new mark reader on each call. Unlike the column methods, it has no IOException
        // handling.
        return ColumnRandomReadCreator.createMark(pm, fs, sectionPath, markName);
    }


    @Override
    public SectionMeta getSectionMeta() {
        return sectionMeta;
    }

    @Override
    public boolean hasIndex() {
        // An index counts as present when the section's bitmap path exists on the file system.
        return fs.exists(pm.getBitmapPath(sectionPath));
    }

    @Override
    public boolean hasBitmap(String colName) {
        // Resolves the column index the same way as getColumnRandomRead, then asks IndexCreator
        // whether that column has a bitmap under the section's bitmap path.
        int colIndex = satelliteMeta.getColumnIndex(getOriginColName(colName));
        return IndexCreator.exists(pm, fs, pm.getBitmapPath(sectionPath), colIndex);
    }

    @Override
    public boolean hasBitmap(Function function, String colName) {
        int colIndex = satelliteMeta.getColumnIndex(getOriginColName(colName));
        return IndexCreator.exists(pm, fs, pm.getBitmapPath(sectionPath), function, colIndex);
    }

    private boolean functionColumnExsits(Function function, int colIndex) {
        String columnMetaPath = pm.getColMetaPath(sectionPath, function, colIndex);
        return fs.exists(columnMetaPath);
    }

    /**
     * Removes at most one table prefix, checking "table_" before "table.", and the match is
     * case-sensitive. For table "orders", "orders_id" and "orders.id" both become "id", while "id"
     * is returned unchanged.
     */
    protected String getOriginColName(String colName) {
        String preUnderlineStr = satelliteMeta.getTableName() + "_";
        String preDotStr = satelliteMeta.getTableName() + ".";
        if (colName.startsWith(preUnderlineStr)) {
            return colName.substring(preUnderlineStr.length());
        }
        if (colName.startsWith(preDotStr)) {
            return colName.substring(preDotStr.length());
        }
        return colName;
    }

    @Override
    public String toString() {
        // Dotted path of table, satellite, partition key and section name, for example
        // "orders.super.p1.s0".
        return satelliteMeta.getTableName() + "." + satelliteMeta.getName() + "." + partitionKey + "." + sectionMeta.getSectionName();
    }

    /**
     * 转换成SectionSupplier
     *
     * @return SectionSupplier
     */
    @Override
    public SectionStore toSectionStore() {
        // Copies the table and satellite names, partition key and name, section name and stored
        // section location into a DefaultSectionSupplier.
        SatelliteMeta satelliteMeta = getSatelliteMeta();
        return new DefaultSectionSupplier(satelliteMeta.getTableName(),
                satelliteMeta.getName(),
                partitionKey,
                partitionName,
                getName(),
                sectionMeta.getSectionInfo().getLocation());
    }
}
