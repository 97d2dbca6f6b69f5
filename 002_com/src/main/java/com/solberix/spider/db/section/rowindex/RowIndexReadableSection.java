/*
 * Reads one section of a row-index table, in which some columns are stored in the section itself
 * and others are mapped columns whose values come from a source table through a stored row-index
 * column. The constructor loads this table's RowIndexInfo and records the metadata of every source
 * table that a mapped column refers to. Each column request then branches on whether the column is
 * mapped. Unmapped columns are read from this section's own files by their stored index. Mapped
 * columns get readers, metas and dictionary streams that combine the stored row-index column with
 * the source table's sections, with a single-section path and a multi-section path. The source
 * section lists and one RowIndexCache are kept per instance and shared by every mapped reader it
 * builds.
 */
package com.solberix.spider.db.section.rowindex;

import com.solberix.api.data.columnar.ColumnMeta;
import com.solberix.api.data.columnar.Protocol;
import com.solberix.api.model.ColReadService;
import com.solberix.constant.Type;
import com.solberix.exception.DSUnsupportedException;
import com.solberix.exception.handler.EngineExceptionHandlerManager;
import com.solberix.impl.data.columnar.ColumnMetaImpl;
import com.solberix.io.Input;
import com.solberix.spider.common.exception.DSColNotFoundException;
import com.solberix.spider.common.exception.MultiSectionRelationReadFileErrorException;
import com.solberix.spider.common.struct.columnstream.AbstractRowIterator;
import com.solberix.spider.db.platform.Platform;
import com.solberix.spider.db.satellite.info.SatelliteInfo;
import com.solberix.spider.db.satellite.meta.SatelliteMeta;
import com.solberix.spider.db.section.AbstractReadSection;
import com.solberix.spider.db.section.DefaultSectionSupplier;
import com.solberix.spider.db.section.ReadableSection;
import com.solberix.spider.db.section.SectionMeta;
import com.solberix.spider.db.table.ReadableTable;
import com.solberix.spider.db.table.function.Function;
import com.solberix.spider.db.table.info.TableInfo;
import com.solberix.spider.db.table.partition.MarkedRowIterator;
import com.solberix.spider.db.table.partition.ReadPartition;
import com.solberix.spider.db.table.partition.RowIterator;
import com.solberix.spider.db.table.partition.SectionStore;
import com.solberix.spider.db.table.rowindex.MappedColumnInfo;
import com.solberix.spider.db.table.rowindex.RowIndexColumnReadable;
import com.solberix.spider.db.table.rowindex.RowIndexInfo;
import com.solberix.spider.db.table.rowindex.RowIndexReadableTable;
import com.solberix.spider.direct.ExecuteContext;
import com.solberix.spider.local.rowindex.RowIndexCache;
import com.solberix.spider.zcube.column.ColumnRandomReadCreator;
import com.solberix.spider.zcube.column.dic.index.DicIndexStream;
import com.solberix.spider.zcube.column.dic.index.DicIndexStreamCreator;
import com.solberix.spider.zcube.column.dic.index.rowIndex.MultiSectionDicIndexStream;
import com.solberix.spider.zcube.column.dic.index.rowIndex.MultiSectionFunctionDicIndexStream;
import com.solberix.spider.zcube.column.seq.MarkReadService;
import com.solberix.spider.zcube.index.IndexCreator;
import com.fr.log.FineLoggerFactory;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;

public class RowIndexReadableSection extends AbstractReadSection implements ReadableSection, RowIndexColumnReadable {
    private RowIndexInfo rowIndexInfo;
    private SatelliteMeta satelliteMeta;
    private String markName;
    /**
     * Holds only source tables that are not row-index tables, keyed by table name; a source table
     * is in this map or in the two maps below, never in both.
     */
    private Map<String, TableInfo> sourceTableInfoMap;
    /**
     * For row-index source tables, the table's own TableInfo; it gives visible column positions,
     * while sourceRowIndexInfoMap gives stored positions.
     */
    private Map<String, TableInfo> sourceRowIndexAnalysisTableInfoMap;
    private Map<String, RowIndexInfo> sourceRowIndexInfoMap;
    /**
     * Source table name to that table's section list, filled on first use by analyzeRelatedSection
     * so that later readers reuse the same list.
     */
    private Map<String, List<ReadableSection>> baseTable2ReadableSections;
    /**
     * Created on first use by getRowIndexCache, so it is null until a mapped column is read.
     */
    private transient RowIndexCache rowIndexCache;

    /**
     * satelliteMeta must be assigned before initRowIndexInfo runs, because that method reads the
     * table name from it.
     */
    public RowIndexReadableSection(ReadPartition readPartition, SectionMeta sectionMeta) {
        super(readPartition, sectionMeta);
        this.satelliteMeta = readPartition.getSatelliteMeta();
        this.markName = sectionMeta.getMarkName();
        this.baseTable2ReadableSections = new HashMap<>();
        initRowIndexInfo();

    }

    private void initRowIndexInfo() {
        String tableName = satelliteMeta.getTableName();
        // The cast requires this satellite's table to be a row-index table; any other table type
        // makes the constructor throw a ClassCastException.
        RowIndexReadableTable rowIndexReadableTable = (RowIndexReadableTable) db.readTable(tableName);
        this.rowIndexInfo = rowIndexReadableTable.getRowIndexInfo();
        this.sourceTableInfoMap = new HashMap<>();
        this.sourceRowIndexInfoMap = new HashMap<>();
        this.sourceRowIndexAnalysisTableInfoMap = new HashMap<>();

        // Several mapped columns can share one source table; computeIfAbsent makes sure each
        // source table is entered only once.
        for (MappedColumnInfo info : rowIndexInfo.getMappedColumnInfos()) {
            String sourceTable = info.getSourceTableName();
            ReadableTable sourceReadableTable = db.readTable(sourceTable);
            // Row-index sources fill two maps, one for stored column positions and one for visible
            // ones; plain sources need only one map, because for them both kinds of position are
            // the same.
            if (sourceReadableTable.isRowIndexTable()) {
                sourceRowIndexInfoMap.computeIfAbsent(sourceTable, k -> ((RowIndexReadableTable) sourceReadableTable).getRowIndexInfo());
                sourceRowIndexAnalysisTableInfoMap.computeIfAbsent(sourceTable, k -> sourceReadableTable.getTableInfo());
            } else {
                sourceTableInfoMap.computeIfAbsent(sourceTable, k -> sourceReadableTable.getTableInfo());
            }
        }
    }


    @Override
    public RowIterator getRowIterator() {
        SatelliteInfo satelliteInfo = satelliteMeta.getSatelliteInfo();
        int columnCount = satelliteInfo.getColumnCount();
        // Builds one reader for each satellite column, from 0 to columnCount - 1, through
        // getColumnRandomRead, so mapped columns are resolved through their source tables like any
        // direct column.
        ColReadService[] serviceList = IntStream.range(0, columnCount).mapToObj(this::getColumnRandomRead).toArray(ColReadService[]::new);
        // The mark reader is paired with the column readers, so the iterator goes over this
        // section's rows under the mark named markName.
        return new MarkedRowIterator(getMark(), AbstractRowIterator.trans(serviceList));
    }

    /**
     * Returns the key count of a source column taken across all its sections, stored as one long
     * in the group-size file under the cache DB's conflict path; the long is cast to int. A
     * failure to open or read the file is rethrown as MultiSectionRelationReadFileErrorException.
     */
    private int getKeySize(String tableName, int tgtColIndex, Platform platform) {
        String conflictPath = platform.getPathManager().spliceConflictPath(ExecuteContext.getCacheDB(), tableName);
        String groupSizePath = platform.getPathManager().spliceGroupSizePath(conflictPath, tgtColIndex);
        try (Input in = platform.getFileSystem().open(groupSizePath)) {
            return (int) in.readLong();
        } catch (IOException e) {
            throw new MultiSectionRelationReadFileErrorException("read size file error.", e);
        }
    }

    /**
     * Same as the overload above, but the group-size file is looked up under a path that depends
     * on the function, so each function result has its own key count.
     */
    private int getKeySize(String tableName, int tgtColIndex, Platform platform, Function function) {
        String conflictPath = platform.getPathManager().spliceConflictPath(ExecuteContext.getCacheDB(), tableName);
        String groupSizePath = platform.getPathManager().spliceGroupSizeFunctionPath(function, conflictPath, tgtColIndex);
        try (Input in = platform.getFileSystem().open(groupSizePath)) {
            return (int) in.readLong();
        } catch (IOException e) {
            throw new MultiSectionRelationReadFileErrorException("read size file error.", e);
        }
    }

    /**
     * tgtColName is a source column name. For a row-index source the result is its stored index;
     * for a plain source it is the table column index. baseTableName must be one of the source
     * tables recorded by initRowIndexInfo.
     */
    private int getSourceDetailColIndex(String baseTableName, String tgtColName) {
        return sourceRowIndexInfoMap.containsKey(baseTableName) ? sourceRowIndexInfoMap.get(baseTableName).getColumnStoredIndex(tgtColName) :
                sourceTableInfoMap.get(baseTableName).getColumnIndex(tgtColName);
    }

    /**
     * colIndex must be the index that getSourceDetailColIndex returned for the same table, since
     * row-index sources are looked up by stored index here.
     */
    private Type getSourceDetailColType(String baseTableName, int colIndex) {
        return sourceRowIndexInfoMap.containsKey(baseTableName) ?
                sourceRowIndexInfoMap.get(baseTableName).getStoredColumnTypeByStoredIndex(colIndex) :
                sourceTableInfoMap.get(baseTableName).getColumnType(colIndex);
    }

    /**
     * Gives the visible (table-level) position of the source column, which is the position used
     * when asking the source sections for their column meta. For row-index sources this can differ
     * from the stored position.
     */
    private int getSourceShowColIndex(String baseTableName, String tgtColName) {
        return sourceRowIndexAnalysisTableInfoMap.containsKey(baseTableName) ? sourceRowIndexAnalysisTableInfoMap.get(baseTableName).getColumnIndex(tgtColName) :
                sourceTableInfoMap.get(baseTableName).getColumnIndex(tgtColName);
    }

    /**
     * The first call for a table name asks the database for its section list; later calls return
     * the same cached list.
     */
    private List<ReadableSection> analyzeRelatedSection(String baseTableName) {
        return baseTable2ReadableSections.computeIfAbsent(baseTableName, tableName ->
                db.readTable(baseTableName).getAllReadableSectionListOfSuper());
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
        // colIndex is a satellite column index; it is turned into a name and then into a stored
        // index, because the section files are laid out by stored index.
        String columnName = satelliteMeta.getColumnName(colIndex);
        MappedColumnInfo mappedColumnInfo = rowIndexInfo.getMappedColumnInfoByColumnName(columnName);
        if (mappedColumnInfo == null) {
            int innerColIndex = rowIndexInfo.getColumnStoredIndex(columnName);
            try {
                return DicIndexStreamCreator.create(pm, fs, sectionPath, innerColIndex);
            } catch (IOException e) {
                FineLoggerFactory.getLogger().error("create column dic index stream reader failed, section:" + sectionMeta + ", colIndex:" + innerColIndex);
                throw EngineExceptionHandlerManager.INSTANCE.handle(e);
            }
        }
        // A mapped column has no dictionary in this section, so the stream is built from this
        // section and the column index and resolves values through the source table.
        return createDicStream(colIndex);
    }

    private DicIndexStream createDicStream(int colIndex, Function function) {
        return new MultiSectionFunctionDicIndexStream(this, colIndex, function);
    }


    private DicIndexStream createDicStream(int colIndex) {
        return new MultiSectionDicIndexStream(this, colIndex);
    }


    @Override
    public DicIndexStream getDicIndexStream(Function function, int colIndex) {
        String columnName = satelliteMeta.getColumnName(colIndex);
        MappedColumnInfo mappedColumnInfo = rowIndexInfo.getMappedColumnInfoByColumnName(columnName);
        if (mappedColumnInfo == null) {
            int innerColIndex = rowIndexInfo.getColumnStoredIndex(columnName);
            try {
                return DicIndexStreamCreator.create(pm, fs, sectionPath, function, innerColIndex);
            } catch (IOException e) {
                FineLoggerFactory.getLogger().error("create function column dic index stream reader failed, section:" + sectionMeta
                        + ", function:" + function + ", colIndex:" + innerColIndex);
                throw EngineExceptionHandlerManager.INSTANCE.handle(e);
            }
        }
        return createDicStream(colIndex, function);
    }

    @Override
    public ColumnMeta getColumnMeta(int colIndex) {
        // An IOException from either branch is logged with the satellite column index and passed
        // to the engine exception handler.
        try {
            String columnName = satelliteMeta.getColumnName(colIndex);
            MappedColumnInfo mappedColumnInfo = rowIndexInfo.getMappedColumnInfoByColumnName(columnName);
            if (mappedColumnInfo == null) {
                int innerColIndex = rowIndexInfo.getColumnStoredIndex(columnName);
                return ColumnRandomReadCreator.getColumnMeta(pm, fs, sectionPath, innerColIndex);
            }
            // Mapped columns build their meta from the stored row-index column together with the
            // source table.
            return createRowIndexColumnMeta(mappedColumnInfo);
        } catch (IOException e) {
            FineLoggerFactory.getLogger().error("read function column meta failed, section:" + sectionMeta + ", colIndex:" + colIndex);
            throw EngineExceptionHandlerManager.INSTANCE.handle(e);
        }
    }

    @Override
    public ColumnMeta getColumnMeta(Function function, int colIndex) {
        try {
            String columnName = satelliteMeta.getColumnName(colIndex);
            MappedColumnInfo mappedColumnInfo = rowIndexInfo.getMappedColumnInfoByColumnName(columnName);
            if (mappedColumnInfo == null) {
                int innerColIndex = rowIndexInfo.getColumnStoredIndex(columnName);
                return ColumnRandomReadCreator.getColumnMeta(pm, fs, sectionPath, function, innerColIndex);
            }
            return createRowIndexColumnMeta(function, mappedColumnInfo);
        } catch (IOException e) {
            FineLoggerFactory.getLogger().error("read function column meta failed, section:" + sectionMeta + ", function:" + function + ", colIndex:" + colIndex);
            throw EngineExceptionHandlerManager.INSTANCE.handle(e);
        }
    }

    /**
     * Builds the meta for a function applied to a mapped column. The row count comes from the
     * stored row-index column in this section, which has one entry per row here. The type is the
     * function's result type, not the source column's type.
     */
    private ColumnMeta createRowIndexColumnMeta(Function function, MappedColumnInfo mappedColumnInfo) throws IOException {
        String sourceTableName = mappedColumnInfo.getSourceTableName();
        int innerColIndex = rowIndexInfo.getColumnStoredIndex(mappedColumnInfo.getStoreRowIndexName());
        int sourceColIndex = getSourceDetailColIndex(sourceTableName, mappedColumnInfo.getSourceColumnName());
        int sourceShowColumnIndex = getSourceShowColIndex(sourceTableName, mappedColumnInfo.getSourceColumnName());

        ColumnMeta columnMeta = ColumnRandomReadCreator.getColumnMeta(pm, fs, sectionPath, innerColIndex);
        int rowSize = columnMeta.getRowSize();

        List<ReadableSection> readableSections = analyzeRelatedSection(sourceTableName);

        int keySize;
        // With more than one source section, the key count comes from the group-size file for this
        // function. With a single section, it comes from that section's own function column meta.
        if (readableSections.size() > 1) {
            keySize = getKeySize(sourceTableName, sourceColIndex, ExecuteContext.getCacheDB().getPlatform(), function);
        } else {
            // Uses the first section of the source table's super satellite. The single-section
            // branch is taken only when analyzeRelatedSection returned exactly one section.
            String sourceSectionPath = ExecuteContext.getCacheDB().readTable(sourceTableName).getSuperSatellite().getAllSectionList().get(0).getPath();
            keySize = ColumnRandomReadCreator.getColumnMeta(pm, fs, sourceSectionPath, function, sourceColIndex).getKeySize();
        }
        Type type = function.getType();
        // Protocol is SEQUENCE if any source section reports SEQUENCE for the visible source
        // column, otherwise DICTIONARY. The key count above is computed first whichever protocol
        // is found.
        Protocol protocol = ExecuteContext.getCacheDB().readTable(sourceTableName).getAllReadableSectionListOfSuper()
                .stream().filter(readableSection -> readableSection.getColumnMeta(sourceShowColumnIndex).getProtocol() == Protocol.SEQUENCE)
                .map(readableSection -> readableSection.getColumnMeta(sourceShowColumnIndex).getProtocol()).findAny()
                .orElse(Protocol.DICTIONARY);
        return new ColumnMetaImpl(type, protocol, rowSize, keySize);
    }

    /**
     * Builds the meta for a mapped column without a function. The type is the source column's
     * stored type, and the row count comes from this section's stored row-index column.
     */
    private ColumnMeta createRowIndexColumnMeta(MappedColumnInfo mappedColumnInfo) throws IOException {
        String sourceTableName = mappedColumnInfo.getSourceTableName();
        int innerColIndex = rowIndexInfo.getColumnStoredIndex(mappedColumnInfo.getStoreRowIndexName());
        int sourceColIndex = getSourceDetailColIndex(sourceTableName, mappedColumnInfo.getSourceColumnName());
        int sourceShowColIndex = getSourceShowColIndex(sourceTableName, mappedColumnInfo.getSourceColumnName());


        ColumnMeta columnMeta = ColumnRandomReadCreator.getColumnMeta(pm, fs, sectionPath, innerColIndex);
        int rowSize = columnMeta.getRowSize();

        List<ReadableSection> readableSections = analyzeRelatedSection(sourceTableName);

        // anyMatch stops at the first source section that stores the column as SEQUENCE. In that
        // case a sequence meta is returned with no key count, and no group-size file is read.
        boolean sequence = ExecuteContext.getCacheDB().readTable(sourceTableName).getAllReadableSectionListOfSuper()
                .stream().anyMatch(readableSection -> readableSection.getColumnMeta(sourceShowColIndex).getProtocol() == Protocol.SEQUENCE);
        Type type = getSourceDetailColType(sourceTableName, sourceColIndex);
        if (sequence) {
            return ColumnMetaImpl.Seq(type, rowSize);
        }
        int keySize;
        // For example, with 3 source sections the key count is read from the group-size file for
        // the source column. With 1 section it is that section's column meta key size.
        if (readableSections.size() > 1) {
            keySize = getKeySize(sourceTableName, sourceColIndex, ExecuteContext.getCacheDB().getPlatform());
        } else {
            String sourceSectionPath = ExecuteContext.getCacheDB().readTable(sourceTableName).getSuperSatellite().getAllSectionList().get(0).getPath();
            keySize = ColumnRandomReadCreator.getColumnMeta(pm, fs, sourceSectionPath, sourceColIndex).getKeySize();
        }
        return ColumnMetaImpl.Dic(type, rowSize, keySize);
    }

    @Override
    public ColReadService getColumnRandomRead(int colIndex) {
        String columnName = satelliteMeta.getColumnName(colIndex);
        // column stored in this section itself
        if (!rowIndexInfo.isMappedColumn(columnName)) {
            int innerColIndex = rowIndexInfo.getColumnStoredIndex(columnName);
            try {
                return ColumnRandomReadCreator.create(pm, fs, sectionPath, innerColIndex, colIndex);
            } catch (IOException e) {
                FineLoggerFactory.getLogger().error("get random column reader failed, section:" + sectionMeta + ", column index:" + colIndex);
                throw EngineExceptionHandlerManager.INSTANCE.handle(e);
            }
        }

        MappedColumnInfo mappedColumnInfo = rowIndexInfo.getMappedColumnInfoByColumnName(columnName);
        // getStoreRowIndexName names the stored column that holds this mapped column's row
        // positions in the source table; its stored index is what the reader walks.
        int innerColIndex = rowIndexInfo.getColumnStoredIndex(mappedColumnInfo.getStoreRowIndexName());
        return createColReadService(mappedColumnInfo, innerColIndex);
    }

    @Override
    public ColReadService getColumnRandomRead(String colName) {
        // The given name is first turned into its origin name by getOriginColName and then looked
        // up in the satellite meta. A negative result means the column is unknown: it is logged
        // and DSColNotFoundException is thrown.
        int colIndex = satelliteMeta.getColumnIndex(getOriginColName(colName));
        if (colIndex < 0) {
            FineLoggerFactory.getLogger().error("get column random reader failed, section:" + sectionMeta
                    + ", colName:" + colName);
            throw new DSColNotFoundException(colName);
        }
        return getColumnRandomRead(colIndex);
    }

    /**
     * Reads a column straight from its stored index with no mapping, so it reaches stored
     * row-index columns as they are kept, rather than the values they map to.
     */
    @Override
    public ColReadService getRowIndexColumnRandomRead(String colName) {
        int storedColIndex = rowIndexInfo.getColumnStoredIndex(getOriginColName(colName));
        if (storedColIndex < 0) {
            FineLoggerFactory.getLogger().error("get column random reader failed, section:" + sectionMeta
                    + ", colName:" + colName);
            throw new DSColNotFoundException(colName);
        }
        try {
            return ColumnRandomReadCreator.create(pm, fs, sectionPath, storedColIndex);
        } catch (IOException e) {
            throw EngineExceptionHandlerManager.INSTANCE.handle(e);
        }
    }

    @Override
    public ColReadService getColumnRandomRead(Function function, int colIndex) {
        String columnName = satelliteMeta.getColumnName(colIndex);
        MappedColumnInfo mappedColumnInfo = rowIndexInfo.getMappedColumnInfoByColumnName(columnName);
        if (mappedColumnInfo == null) {
            int innerColIndex = rowIndexInfo.getColumnStoredIndex(columnName);
            try {
                ColReadService readService;
                // When a column meta file for this function exists in the section, the function
                // column is stored on disk and is read directly. Otherwise createFunctionCast
                // builds a reader that derives the values from the base column.
                if (functionColumnExists(function, innerColIndex)) {
                    readService = ColumnRandomReadCreator.create(pm, fs, sectionPath, function, innerColIndex, colIndex);
                } else {
                    readService = ColumnRandomReadCreator.createFunctionCast(pm, fs, sectionPath, function, innerColIndex);
                }
                return readService;
            } catch (IOException e) {
                FineLoggerFactory.getLogger().error("get function random column reader failed, section:" + sectionMeta
                        + ", function:" + function
                        + ", column index:" + colIndex);
                throw EngineExceptionHandlerManager.INSTANCE.handle(e);
            }
        }
        int innerColIndex = rowIndexInfo.getColumnStoredIndex(mappedColumnInfo.getStoreRowIndexName());
        return createMappedColReadService(mappedColumnInfo, function, innerColIndex);

    }

    /**
     * srcRowIndexColIndex is the stored index of the row-index column, and srcColIndex is this
     * mapped column's satellite index. A source table with no sections throws
     * DSUnsupportedException.
     */
    private ColReadService createMappedColReadService(MappedColumnInfo mappedColumnInfo, Function function, int srcRowIndexColIndex) {
        String detailTableName = mappedColumnInfo.getSourceTableName();
        String detailColumn = mappedColumnInfo.getSourceColumnName();
        int srcColIndex = satelliteMeta.getColumnIndex(mappedColumnInfo.getName());

        int detailColIndex = getSourceDetailColIndex(detailTableName, detailColumn);
        List<ReadableSection> detailSections = analyzeRelatedSection(detailTableName);
        if (detailSections.size() < 1) {
            throw new DSUnsupportedException("Right table section size: " + detailSections.size() + " is wrong.");
        }
        // With exactly one source section, the reader uses that section's path. With more than
        // one, the whole section list and the table name go to the multi-section creators.
        if (detailSections.size() == 1) {
            ReadableSection detailSection = detailSections.get(0);
            String detailSectionPath = detailSection.getPath();
            // Whether the source sections already hold this function's column decides between
            // reading it directly and casting from the base source column. The single-section cast
            // variant does not take srcColIndex.
            if (ColumnRandomReadCreator.sourceTableFunctionColumnExists(function, detailColIndex, detailSections)) {
                return ColumnRandomReadCreator.createForRowIndexSinglePartition(function, sectionPath,
                        srcRowIndexColIndex, srcColIndex, detailSectionPath, detailColIndex, getRowIndexCache());
            }
            return ColumnRandomReadCreator.createRowIndexFunctionCast(function, sectionPath,
                    srcRowIndexColIndex, detailSectionPath, detailColIndex, getRowIndexCache());
        }

        if (ColumnRandomReadCreator.sourceTableFunctionColumnExists(function, detailColIndex, detailSections)) {
            return ColumnRandomReadCreator.createForRowIndexMultiSections(function, sectionPath, srcRowIndexColIndex, srcColIndex, detailColIndex, detailSections, detailTableName, getRowIndexCache());
        }
        return ColumnRandomReadCreator.createForRowIndexFunctionCastMultiSections(function, sectionPath,
                srcRowIndexColIndex, srcColIndex, detailColIndex, detailSections, detailTableName, getRowIndexCache());
    }

    /**
     * Without a function the choice depends only on the number of source sections: zero throws,
     * one uses that section's path, more use the whole list. Every reader shares this section's
     * RowIndexCache.
     */
    private ColReadService createColReadService(MappedColumnInfo mappedColumnInfo, int srcRowIndexColIndex) {
        String baseTableName = mappedColumnInfo.getSourceTableName();
        String detailColumnName = mappedColumnInfo.getSourceColumnName();

        int detailColIndex = getSourceDetailColIndex(baseTableName, detailColumnName);
        int srcColIndex = satelliteMeta.getColumnIndex(mappedColumnInfo.getName());
        List<ReadableSection> detailSections = analyzeRelatedSection(baseTableName);
        if (detailSections.size() < 1) {
            throw new DSUnsupportedException("Right table section size: " + detailSections.size() + " is wrong.");
        }
        if (detailSections.size() == 1) {
            ReadableSection detailSection = detailSections.get(0);
            String detailSectionPath = detailSection.getPath();
            return ColumnRandomReadCreator.createForRowIndexSinglePartition(sectionPath,
                    srcRowIndexColIndex, srcColIndex, detailSectionPath, detailColIndex, getRowIndexCache());
        }
        return ColumnRandomReadCreator.createForRowIndexMultiSections(sectionPath, srcRowIndexColIndex, srcColIndex,
                detailColIndex, detailSections, baseTableName, getRowIndexCache());
    }

    @Override
    public ColReadService getColumnRandomRead(Function function, String colName) {
        // Uses the same name resolution and failure handling as getColumnRandomRead(String), and
        // includes the function in the log message.
        int colIndex = satelliteMeta.getColumnIndex(getOriginColName(colName));
        if (colIndex < 0) {
            FineLoggerFactory.getLogger().error("get function column random reader failed, section:" + sectionMeta
                    + ", function:" + function
                    + ", colName:" + colName);
            throw new DSColNotFoundException(colName);
        }
        return getColumnRandomRead(function, colIndex);
    }

    @Override
    public MarkReadService getMark() {
        // Reads the mark named markName, which was taken from the section meta, from this
        // section's files.
        return ColumnRandomReadCreator.createMark(pm, fs, sectionPath, markName);
    }

    @Override
    public SectionMeta getSectionMeta() {
        return sectionMeta;
    }

    @Override
    public boolean hasIndex() {
        // True when this section's bitmap directory exists, whatever columns it covers.
        return fs.exists(pm.getBitmapPath(sectionPath));
    }

    @Override
    public boolean hasBitmap(String colName) {
        // The bitmap is looked up by satellite column index; an unknown name gives a negative
        // index, which is passed on unchanged.
        int colIndex = satelliteMeta.getColumnIndex(getOriginColName(colName));
        return IndexCreator.exists(pm, fs, pm.getBitmapPath(sectionPath), colIndex);
    }

    @Override
    public boolean hasBitmap(Function function, String colName) {
        int colIndex = satelliteMeta.getColumnIndex(getOriginColName(colName));
        return IndexCreator.exists(pm, fs, pm.getBitmapPath(sectionPath), function, colIndex);
    }


    /**
     * colIndex here is a stored index. The function column counts as present only if its column
     * meta file exists in this section.
     */
    private boolean functionColumnExists(Function function, int colIndex) {
        String columnMetaPath = pm.getColMetaPath(sectionPath, function, colIndex);
        return fs.exists(columnMetaPath);
    }

    @Override
    public String toString() {
        // Produces table.satellite.partitionKey.section, for example "t.s.p0.sec1" for those
        // parts.
        return satelliteMeta.getTableName() + "."
                + satelliteMeta.getName() + "."
                + partitionKey
                + "." + sectionMeta.getSectionName();
    }

    @Override
    public SectionStore toSectionStore() {
        SatelliteMeta satelliteMeta = this.getSatelliteMeta();
        // Describes this section by table, satellite, partition key and name, its own name and the
        // location from its section info.
        return new DefaultSectionSupplier(satelliteMeta.getTableName(),
                satelliteMeta.getName(), partitionKey, partitionName, this.getName(),
                sectionMeta.getSectionInfo().getLocation());
    }

    /**
     * Created lazily on the first call, then the same instance is given to every mapped reader
     * built by this section.
     */
    private RowIndexCache getRowIndexCache() {
        if (rowIndexCache == null) {
            rowIndexCache = new RowIndexCache();
        }
        return rowIndexCache;
    }
}
