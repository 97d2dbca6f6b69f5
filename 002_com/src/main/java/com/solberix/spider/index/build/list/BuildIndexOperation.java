/*
 * Builds bitmap indexes for one section of a table. For each projected column it reads the
 * dictionary index of every row, groups row numbers by dictionary index in ascending key order,
 * and writes one bitmap per distinct index. For columns mapped by the row index, it also writes
 * the keys to a group file. Date columns also get one such index per registered date function.
 * Every column or function index runs as an async task on the field-index pool, collected in
 * fusion, and build waits on fusion before reporting success. Row lists are held either in a
 * TreeMap or in an on-disk external map, chosen by configuration.
 */
package com.solberix.spider.index.build.list;

import com.solberix.base.IntArray;
import com.solberix.base.concurrent.Fusion;
import com.solberix.base.gvi.GVIFactory;
import com.solberix.config.ClientConfig;
import com.solberix.config.ClientPropertyKey;
import com.solberix.constant.Type;
import com.solberix.io.Output;
import com.solberix.spider.common.criteria.ddl.IndexCriteria;
import com.solberix.spider.db.DB;
import com.solberix.spider.db.platform.PathManager;
import com.solberix.spider.db.section.ReadableSection;
import com.solberix.spider.db.table.ReadableTable;
import com.solberix.spider.db.table.function.Function;
import com.solberix.spider.db.table.partition.SectionStore;
import com.solberix.spider.db.table.rowindex.RowIndexInfo;
import com.solberix.spider.db.table.rowindex.RowIndexReadable;
import com.solberix.spider.db.table.writer.date.function.DateFunctionSelector;
import com.solberix.spider.index.build.BuildUtils;
import com.solberix.spider.index.build.TaskInfo;
import com.solberix.spider.index.build.TaskResult;
import com.solberix.spider.index.build.map.ExternalMap;
import com.solberix.spider.index.build.map.IntegerIntArrayListExternalMap;
import com.solberix.spider.index.exception.BuildBitmapException;
import com.solberix.spider.io.FileSystem;
import com.solberix.spider.zcube.column.dic.index.DicIndexStream;
import com.solberix.spider.zcube.index.DefaultBitmapWriter;
import com.solberix.spider.zcube.index.IndexCreator;
import com.solberix.utils.PathUtils;
import com.fr.log.FineLoggerFactory;
import com.google.common.io.Closer;

import java.io.IOException;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.CompletableFuture;

public class BuildIndexOperation{
    private TaskInfo taskInfo;
    private DB db;
    private IndexCriteria criteria;
    private SectionStore sectionStore;
    /**
     * Collects every async column and function task started by build; build waits on it before
     * reporting success.
     */
    private Fusion<Void> fusion = new Fusion<>();
    private FileSystem fs;
    /**
     * Stays null unless the row-index strategy is enabled and the origin table is a row-index
     * table; while null, no group key files are written.
     */
    private RowIndexInfo rowIndexInfo;

    public BuildIndexOperation(DB db, SectionStore sectionStore, IndexCriteria indexCriteria, TaskInfo taskInfo) {
        this.db = db;
        this.criteria = indexCriteria;
        this.sectionStore = sectionStore;
        this.taskInfo = taskInfo;
        fs = db.getPlatform().getFileSystem();
        // initRowIndex reads db and criteria, so it must run after they are assigned.
        initRowIndex();
    }

    private void initRowIndex() {
        if (ClientConfig.INSTANCE.getBoolean(ClientPropertyKey.SPIDER_ROW_INDEX_STRATEGY)) {
            ReadableTable readableTable = db.readTable(criteria.getOriginEntityName());
            if (readableTable.isRowIndexTable()) {
                rowIndexInfo = ((RowIndexReadable) readableTable).getRowIndexInfo();
            }
        }
    }

    /**
     * Example: logInfo("price") returns [column: price], which tags error messages and debug
     * lines.
     */
    public static String logInfo(String columnName) {
        return String.format("[column: %s]", columnName);
    }

    private void ensureDir(ReadableSection section) throws IOException {
        String indexPath = db.getPlatform().getPathManager().getBitmapPath(section.getPath());
        BuildUtils.ensureDir(db, indexPath);
    }

    /**
     * The bitmap directory and, in external mode, the shared temp dir must exist before any task
     * writes into them.
     */
    private void ensureEnv(ReadableSection section) throws IOException {
        ensureDir(section);
        BuildUtils.ensureExternalTempDir();
    }


    public TaskResult build() throws Exception {
        ReadableSection section = db.getReadableSection(sectionStore);
        ensureEnv(section);
        // Each projection gets one task for its raw dictionary values and, for date types, one
        // more task per date function. All are submitted without waiting.
        for (String projectionName : criteria.getIndexProjections()) {
            long start = System.currentTimeMillis();
            FineLoggerFactory.getLogger().debug("start build operation on field:'{}',section info:{}",
                    projectionName, BuildUtils.genSectionLogInfo(sectionStore));
            int columnIndex = section.getSatelliteMeta().getColumnIndex(projectionName);
            buildColumnIndex(section, projectionName, columnIndex);
            Type type = section.getSatelliteMeta().getColumnType(columnIndex);
            if (DateFunctionSelector.INSTANCE.isDateType(type)) {
                buildFunctionIndex(section, projectionName, columnIndex);
            }
            // Because the tasks run asynchronously, the cost logged here covers scheduling only,
            // not the bitmap writing.
            FineLoggerFactory.getLogger().debug("finish build operation on field:{} cost:{} ms, section:{}\n",
                    projectionName,
                    System.currentTimeMillis() - start, BuildUtils.genSectionLogInfo(sectionStore));
        }
        // Waits on the tasks collected in fusion; success is returned only after this call
        // completes normally.
        fusion.await();
        return TaskResult.success(taskInfo);
    }

    /**
     * Re-reads the section from db and strips the path driver; the result places external buffer
     * files per section.
     */
    private String getSectionPath() {
        ReadableSection section = db.getReadableSection(sectionStore);
        return PathUtils.removePathDriver(section.getPath());
    }

    private void buildColumnIndex(ReadableSection section, String projectionName, int columnIndex) {
        // Resolved before the task starts, so the async body uses only values captured here plus
        // the shared rowIndexInfo.
        String columnName = section.getSatelliteMeta().getColumnName(columnIndex);
        this.fusion.add(CompletableFuture.runAsync(() -> {
            long start = System.currentTimeMillis();
            FineLoggerFactory.getLogger().debug("start build operation on field:'{}',section info:{}",
                    projectionName, BuildUtils.genSectionLogInfo(sectionStore));
            PathManager pm = db.getPlatform().getPathManager();
            // Used only in the failure message; the writer derives its target from the same bitmap
            // path and column index.
            String path = pm.getBitmapValuePath(
                    pm.getBitmapPath(section.getPath()), columnIndex);
            String logInfo = logInfo(projectionName);
            // Resources close in reverse order: the writer first, then closer with the optional
            // group file, then the dictionary stream.
            try (DicIndexStream dicIndexStream = section.getDicIndexStream(columnIndex);
                 Closer closer = Closer.create();
                 DefaultBitmapWriter writer = IndexCreator.buildBitmapWriter(pm,
                         db.getPlatform().getFileSystem(),
                         pm.getBitmapPath(section.getPath()), columnIndex)) {
                Output buildGroupIndexOutPut = null;
                //第一步， 构建行索引
                if (rowIndexInfo != null && rowIndexInfo.isMappedColumn(columnName)) {
                    // Each key written to this file lines up with the bitmap written in the same
                    // step, so the n-th key names the n-th bitmap.
                    String rowIndexGroupPath = pm.getRowIndexGroupPath(section.getPath(), columnIndex);
                    buildGroupIndexOutPut = fs.create(rowIndexGroupPath);
                    closer.register(buildGroupIndexOutPut);
                }

                build(dicIndexStream, writer, buildGroupIndexOutPut,
                        String.valueOf(columnIndex), pm, logInfo);
                FineLoggerFactory.getLogger().debug("finish build operation on field:{} cost:{} ms, section:{}\n",
                        projectionName,
                        System.currentTimeMillis() - start, BuildUtils.genSectionLogInfo(sectionStore));
            } catch (Throwable ex) {
                // Any Throwable, errors included, is wrapped with the bitmap path and rethrown,
                // which completes this future exceptionally.
                throw new BuildBitmapException(String.format("build path:%s bitmap failed", path), ex);
            }
        }, BuildUtils.BuildFieldIndexService.INSTANCE.getService()));
    }

    private void buildFunctionIndex(ReadableSection section, String projectionName, int columnIndex) {
        String tableName = section.getSatelliteMeta().getTableName();
        String columnName = section.getSatelliteMeta().getColumnName(columnIndex);
        // Each date function registered for this table and column gets its own task, stream,
        // writer and optional group file, keyed by the function as well as the column index.
        Set<Function> functions = DateFunctionSelector.INSTANCE.getFunctions(tableName, columnName);
        for (Function function : functions) {
            this.fusion.add(CompletableFuture.runAsync(() -> {
                long start = System.currentTimeMillis();
                FineLoggerFactory.getLogger().debug("start build operation on field:'{}',section info:{}",
                        projectionName + "_" + function.getName(), BuildUtils.genSectionLogInfo(sectionStore));
                PathManager pm = db.getPlatform().getPathManager();
                String path = pm.getBitmapValuePath(
                        pm.getBitmapPath(section.getPath()), function, columnIndex);
                String logInfo = logInfo(projectionName + "_" + function.getName());
                try (DicIndexStream dicIndexStream = section.getDicIndexStream(function, columnIndex);
                     Closer closer = Closer.create();
                     DefaultBitmapWriter writer = IndexCreator.buildBitmapWriter(pm,
                             db.getPlatform().getFileSystem(),
                             pm.getBitmapPath(section.getPath()),
                             function,
                             columnIndex)) {
                    Output buildGroupIndexOutPut = null;
                    //第一步， 构建行索引
                    if (rowIndexInfo != null && rowIndexInfo.isMappedColumn(columnName)) {
                        String rowIndexGroupPath = pm.getRowIndexGroupPath(
                                section.getPath(), function, columnIndex);
                        buildGroupIndexOutPut = fs.create(rowIndexGroupPath);
                        closer.register(buildGroupIndexOutPut);
                    }
                    build(dicIndexStream, writer, buildGroupIndexOutPut,
                            columnIndex + "_" + function.getName(), pm, logInfo);
                    FineLoggerFactory.getLogger().debug("finish build operation on field:{} cost:{} ms, section:{}\n",
                            projectionName + "_" + function.getName(),
                            System.currentTimeMillis() - start,
                            BuildUtils.genSectionLogInfo(sectionStore));
                } catch (Throwable ex) {
                    throw new BuildBitmapException(String.format("build path:%s bitmap failed", path), ex);
                }
            }, BuildUtils.BuildFieldIndexService.INSTANCE.getService()));
        }
    }

    private void build(DicIndexStream dicIndexStream, DefaultBitmapWriter writer,
                       Output buildGroupIndexOutPut, String columnId, PathManager pm, String logInfo) {
        // External mode collects row lists in an external map with a configured buffer size;
        // otherwise they all stay in an in-memory TreeMap.
        if (ClientConfig.INSTANCE.getBoolean(ClientPropertyKey.BUILD_BITMAP_EXTERNAL)) {
            // Same temp root that BuildUtils.ensureExternalTempDir creates, extended with the
            // section path and columnId.
            String bufferPath = pm.getExternalBufferPath(
                    pm.join(PathManager.SYSTEM_TEMP_DIR,
                            pm.getExternalRoot(
                                    ClientConfig.INSTANCE.get(
                                            ClientPropertyKey.BUILD_BITMAP_EXTERNAL_TEMP_PATH))),
                    getSectionPath(), columnId);
            FineLoggerFactory.getLogger().debug("Use external map to build field index.Basic info:{}", logInfo);
            externalBuild(dicIndexStream, writer, buildGroupIndexOutPut, bufferPath, logInfo);
        } else {
            normalBuild(dicIndexStream, writer, buildGroupIndexOutPut, logInfo);
        }
    }

    /**
     * A TreeMap keeps the dictionary indexes sorted so bitmaps are written in key order.
     */
    public void normalBuild(DicIndexStream colRead, DefaultBitmapWriter writer,
                            Output buildGroupIndexOutPut, String logInfo) {
        // Example: dictionary indexes 2,0,2,1 for rows 0 to 3 give {0:[1], 1:[3], 2:[0,2]}.
        // Bitmaps for keys 0, 1 and 2 are written in that order, and the group file, if present,
        // receives 0, 1, 2.
        Map<Integer, IntArray> record = new TreeMap<>();
        buildBitmap(colRead, logInfo, record);
        try {
            for (Map.Entry<Integer, IntArray> entry : record.entrySet()) {
                // GVIFactory builds the bitmap from the ascending row numbers of one dictionary
                // value.
                writer.write(GVIFactory.create(entry.getValue().toArray()));
                if (buildGroupIndexOutPut != null) {
                    buildGroupIndexOutPut.writeInt(entry.getKey());
                }
            }
        } catch (IOException e) {
            throw new BuildBitmapException("info:" + logInfo, e);
        }
    }

    public void externalBuild(DicIndexStream dicIndexStream, DefaultBitmapWriter writer,
                              Output buildGroupIndexOutPut, String externalPath, String logInfo) {
        // The buffer size comes from configuration, and the comparator orders keys ascending.
        int bufferSize = ClientConfig.INSTANCE.getInt(ClientPropertyKey.BUILD_BITMAP_EXTERNAL_BUFFER_SIZE);
        IntegerIntArrayListExternalMap record = new IntegerIntArrayListExternalMap(bufferSize,
                new ASCComparableComparator(), externalPath);
        try {
            buildBitmap(dicIndexStream, logInfo, record);
        } catch (Exception e) {
            // Released before rethrowing, so its buffers are freed when reading the stream fails.
            record.release();
            throw new BuildBitmapException(e);
        }
        //build bitmap
        Iterator<ExternalMap.Entry<Integer, IntArray>> iterator = record.getIterator();
        try {
            while (iterator.hasNext()) {
                ExternalMap.Entry<Integer, IntArray> t = iterator.next();
                IntArray intArray = t.getValue();
                writer.write(GVIFactory.create(intArray.toArray()));
                if (buildGroupIndexOutPut != null) {
                    buildGroupIndexOutPut.writeInt(t.getKey());
                }
            }
        } catch (IOException e) {
            throw new BuildBitmapException("Write bitmap data occur exception.\nBasic info:" + logInfo, e);
        } finally {
            // Released whether writing succeeds or fails.
            record.release();
        }
    }

    /**
     * Row numbers count from 0 in stream order, one per next(). Because row only grows, each list
     * is already ascending. A failing read stops the whole build, with logInfo attached.
     */
    private void buildBitmap(DicIndexStream dicIndexStream, String logInfo, Map<Integer, IntArray> record) {
        int row = 0;
        while (dicIndexStream.next()) {
            try {
                Integer index = dicIndexStream.read();
                // Works on both map kinds through the Map interface; a new list is put before its
                // first row is added.
                IntArray intArray = record.get(index);
                if (intArray == null) {
                    intArray = new IntArray();
                    record.put(index, intArray);
                }
                intArray.add(row);
                row++;
            } catch (Throwable e) {
                throw new BuildBitmapException("info:" + logInfo, e);
            }
        }
    }

    /**
     * Passed to the external map for ascending key order; it keeps no state of its own.
     */
    public class ASCComparableComparator implements Comparator<Integer> {
        /**
         * Ascending order; null sorts before any value.
         */
        @Override
        public int compare(Integer o1, Integer o2) {
            // The identity check returns 0 when both are null or are the same box. Equal values in
            // distinct boxes fall through to compareTo, which also returns 0.
            if (o1 == o2) {
                return 0;
            }
            if (o1 == null) {
                return -1;
            }
            if (o2 == null) {
                return 1;
            }
            return o1.compareTo(o2);
        }
    }
}
