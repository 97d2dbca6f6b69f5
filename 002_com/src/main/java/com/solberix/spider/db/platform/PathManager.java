/*
 * Describes how storage paths are built, each method composing a child path from a parent path
 * plus a name or index. The hierarchy runs from a root through DB, table, satellite and partition
 * down to section and per-column files, with side paths for partition maps, slices, bitmaps,
 * external buffers, row-index groups and conflict and group paths of writable tables. Overloads
 * taking a Function build the same kind of path for a function column. It extends Serializable,
 * matching Platform, which is Serializable and holds one.
 */
package com.solberix.spider.db.platform;

import com.solberix.spider.db.DB;
import com.solberix.spider.db.table.WritableTable;
import com.solberix.spider.db.table.function.Function;

import java.io.Serializable;

public interface PathManager extends Serializable {
    String SECTION_MARK_NAME = "mark";
    String DASH = "-";
    String PARTITION_MAP = "partition-map";
    String WORKING_NAME = "working";
    /**
     * Read once from the JVM property when the interface is initialized, so later changes to that
     * property are not seen.
     */
    String SYSTEM_TEMP_DIR = System.getProperty("java.io.tmpdir");

    /**
     * The results chain: getDBPath feeds getTablePath, which feeds getSatellitePath, whose result
     * AbstractWritablePartition passes to getPartitionPath, whose result in turn feeds
     * getSectionPath.
     */
    String getDBPath(String root, String dbName);

    String getTablePath(String dbPath, String tableName);

    String getTableInfoPath(String tablePath);

    String getSatellitePath(String tablePath, String satelliteName);

    String getSatelliteInfoPath(String satellitePath);

    String getWorkingPath(String basePath);

    /**
     * Temporary and final partition-map paths are both keyed by the satellite path and a map
     * index, so the same index addresses both.
     */
    String getTempPartitionMapPath(String satellitePath, int mapIndex);

    String getPartitionMapPath(String satellitePath, int mapIndex);

    String getPartitionPath(String satellitePath, String partitionName);

    /**
     * 获取列meta文件路径
     *
     * @param sectionPath 列文件所在section路径
     * @param colIndex    列索引
     * @return 列meta文件路径
     */
    String getColMetaPath(String sectionPath, int colIndex);

    /**
     * Column dictionary files form a group of data, position, length and index paths, all keyed by
     * section path and column index like getColMetaPath.
     */
    String getColDicPath(String sectionPath, int colIndex);

    String getColDicPositionPath(String sectionPath, int colIndex);

    String getColDicLengthPath(String sectionPath, int colIndex);

    String getColDicIndexPath(String sectionPath, int colIndex);

    /**
     * Column sequence files form a group of data, position and length paths keyed the same way.
     */
    String getColSeqPath(String sectionPath, int colIndex);

    String getColSeqPositionPath(String sectionPath, int colIndex);

    String getColSeqLengthPath(String sectionPath, int colIndex);

    /**
     * These overloads mirror the column methods above, with a Function added to the key.
     */
    String getColMetaPath(String sectionPath, Function function, int colIndex);

    String getColDicPath(String sectionPath, Function function, int colIndex);

    String getColDicPositionPath(String sectionPath, Function function, int colIndex);

    String getColDicLengthPath(String sectionPath, Function function, int colIndex);

    String getColDicIndexPath(String sectionPath, Function function, int colIndex);

    String getColSeqPath(String sectionPath, Function function, int colIndex);

    String getColSeqPositionPath(String sectionPath, Function function, int colIndex);

    String getColSeqLengthPath(String sectionPath, Function function, int colIndex);


    /**
     * Slices are addressed per column under a base path; getSlicePath adds a slice index.
     */
    String getSlicesPath(String basePath, int colIndex);

    String getSlicePath(String basePath, int colIndex, int sliceIndex);

    String getSlicesPath(String basePath, Function function, int colIndex);

    String getSlicePath(String basePath, Function function, int colIndex, int sliceIndex);

    /**
     * AbstractWritablePartition.rollback deletes the folder at this path when discarding a
     * section.
     */
    String getSectionPath(String partitionPath, String sectionName);

    /**
     * The mark path is built from the partition path and section name, while the two temp mark
     * paths below take the section path.
     */
    String getSectionMarkPath(String partitionPath, String sectionName);

    String getSectionMarkNewTempPath(String sectionPath);

    String getSectionMarkOldTempPath(String sectionPath);

    /**
     * split and join convert between a path string and its components.
     */
    String[] split(String path);

    String join(String... paths);

    /**
     * Bitmap files form value, position and length paths per column under a base path, with
     * Function overloads below.
     */
    String getBitmapPath(String basePath);

    String getBitmapValuePath(String basePath, int colIndex);

    String getBitmapPosPath(String basePath, int colIndex);

    String getBitmapLengthPath(String basePath, int colIndex);

    String getExternalBufferPath(String basePath, String bufferType, String bufferName);

    String getExternalRoot(String basePath);

    String getBitmapValuePath(String basePath, Function function, int colIndex);

    String getBitmapPosPath(String basePath, Function function, int colIndex);

    String getBitmapLengthPath(String basePath, Function function, int colIndex);

    String getExternalBufferPath(String basePath, String bufferType, Function function, int colIndex);

    /**
     * Conflict paths are built per writable table or per DB and table name, each with a dummy
     * variant.
     */
    boolean isConflictPath(String path);

    String spliceConflictPath(WritableTable table);

    String spliceDummyConflictPath(WritableTable table);

    String spliceConflictPath(DB db, String writeTable);

    String spliceDummyConflictPath(DB db, String writeTable);

    /**
     * Group paths take a group index, group-size paths a number, and both come in table,
     * table-path and Function forms.
     */
    String spliceGroupPath(WritableTable table, int groupIndex);

    String spliceGroupPath(String tablePath, int groupIndex);

    String spliceGroupFunctionPath(Function function, String tablePath, int groupIndex);

    String spliceGroupSizePath(WritableTable table, int number);

    String spliceGroupSizePath(String tablePath, int number);

    String spliceGroupSizeFunctionPath(Function function, String tablePath, int number);

    String spliceColPath(WritableTable table, String col, int groupIndex);

    String spliceDummyColPath(WritableTable table, String col);

    String spliceColPath(String tablePath, String colName, int groupIndex);

    String spliceColPath(String tablePath, String colName, int groupIndex, Function function);

    String spliceColPath(String tablePath, int groupIndex, Function function);

    String spliceColPath(String tablePath, int groupIndex);

    /**
     * Builds a lock path from the given path.
     */
    String spliceConflictLock(String path);

    /**
     * Row-index paths give one info path and per-index group paths, with a Function overload.
     */
    String getRowIndexInfoPath(String path);

    String getRowIndexGroupPath(String path, int index);

    String getRowIndexGroupPath(String path, Function function, int index);
}
