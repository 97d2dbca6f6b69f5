/*
 * Builds storage path strings for databases, tables, satellites, partitions, sections, column
 * files, bitmaps and conflict dictionaries. Each path is a parent path, then the separator from
 * getFileSeparator(), then a fixed or numbered name. No method touches the file system; each only
 * returns a string. Several methods compose others, for example getSlicePath builds on
 * getSlicesPath and the table-based conflict methods build on spliceConflictPath, so changing one
 * name format shifts every path derived from it. split and join convert between a path and its
 * parts using the same separator.
 */
package com.solberix.spider.db;

import com.solberix.spider.db.platform.PathManager;
import com.solberix.spider.db.table.WritableTable;
import com.solberix.spider.db.table.function.Function;

import java.io.Serializable;
import java.util.UUID;

public abstract class AbstractPathManager implements PathManager, Serializable {

    private static final String TABLE_INFO_NAME = "table-info";
    private static final String SATELLITE_INFO_NAME = "satellite-info";
    /**
     * Marks temporary names; getTempPartitionMapPath puts it in front of "partition-map", so a
     * temp name such as "##partition-map-2-<uuid>" does not start with "partition-map" and
     * MasterNameNode's directory scan skips it.
     */
    private static final String TEMP_PREFIX = "##";
    private static final String ROWINDEX_INFO_NAME = "rowindex-info";
    private static final String SECTION_MARK_NEW_TEMP = "mark_temp_new";
    private static final String SECTION_MARK_OLD_TEMP = "mark_temp_old";
    private static final String GROUP_INDEX = "group-index";
    private static final String GROUP_SIZE = "group-size";
    /**
     * Itself begins with "##"; isConflictPath matches any path containing it, and the dummy
     * methods append "dummy" directly to this name.
     */
    private static final String CONFLICT_DIC = "##conflict-dic";
    /**
     * Used both as a file-name prefix inside satellite content directories, as in "conflict-7",
     * and as the lock-key prefix in spliceConflictLock.
     */
    private static final String CONFLICT = "conflict-";

    /**
     * The separator inserted between every pair of path parts; subclasses choose it, and split
     * treats a backslash specially.
     */
    protected abstract String getFileSeparator();

    @Override
    public String getDBPath(String root, String dbName) {
        return root + getFileSeparator() + dbName;
    }

    @Override
    public String getTablePath(String dbPath, String tableName) {
        return dbPath + getFileSeparator() + tableName;
    }

    @Override
    public String getTableInfoPath(String tablePath) {
        return tablePath + getFileSeparator() + TABLE_INFO_NAME;
    }

    @Override
    public String getSatellitePath(String tablePath, String satelliteName) {
        return tablePath + getFileSeparator() + satelliteName;
    }

    @Override
    public String getRowIndexInfoPath(String tablePath) {
        return tablePath + getFileSeparator() + ROWINDEX_INFO_NAME;
    }

    @Override
    public String getWorkingPath(String cubePath) {
        return cubePath + getFileSeparator() + "working";
    }

    @Override
    public String getSatelliteInfoPath(String cubePath) {
        return cubePath + getFileSeparator() + SATELLITE_INFO_NAME;
    }

    /**
     * A fresh random UUID is appended on every call, so two calls with the same satellitePath and
     * index give different paths: index 3 gives "##partition-map-3-<uuid>", whereas
     * getPartitionMapPath gives the stable "partition-map-3".
     */
    @Override
    public String getTempPartitionMapPath(String satellitePath, int index) {
        return satellitePath + getFileSeparator() + TEMP_PREFIX + "partition-map" + "-" + index + "-" + UUID.randomUUID();
    }

    @Override
    public String getPartitionMapPath(String satellitePath, int index) {
        return satellitePath + getFileSeparator() + "partition-map" + "-" + index;
    }

    @Override
    public String getPartitionPath(String satellitePath, String partitionName) {
        return satellitePath + getFileSeparator() + partitionName;
    }

    /**
     * Column files are siblings under columnPath named "col-{colNum}-{kind}"; with "/" as the
     * separator, getColMetaPath("t/c", 3) returns "t/c/col-3-meta".
     */
    @Override
    public String getColMetaPath(String columnPath, int colNum) {
        //col-x-meta
        return columnPath + getFileSeparator() + "col-" + colNum + "-meta";
    }

    @Override
    public String getColDicPath(String columnPath, int colNum) {
        //col-x-dic
        return columnPath + getFileSeparator() + "col-" + colNum + "-dic";
    }

    @Override
    public String getColDicPositionPath(String columnPath, int colNum) {
        //col-x-dic-pos
        return columnPath + getFileSeparator() + "col-" + colNum + "-dic-pos";
    }

    @Override
    public String getColDicLengthPath(String columnPath, int colNum) {
        //col-x-dic-length
        return columnPath + getFileSeparator() + "col-" + colNum + "-dic-length";
    }

    @Override
    public String getColDicIndexPath(String columnPath, int colNum) {
        return columnPath + getFileSeparator() + "col-" + colNum + "-dic-index";
    }

    @Override
    public String getColSeqPath(String columnPath, int colNum) {
        //col-x-seq
        return columnPath + getFileSeparator() + "col-" + colNum + "-seq";
    }

    @Override
    public String getColSeqPositionPath(String columnPath, int colNum) {
        //col-x-seq-pos
        return columnPath + getFileSeparator() + "col-" + colNum + "-seq-pos";
    }

    @Override
    public String getColSeqLengthPath(String columnPath, int colNum) {
        //col-x-seq-length
        return columnPath + getFileSeparator() + "col-" + colNum + "-seq-length";
    }

    /**
     * The Function overloads concatenate the Function object itself, so its toString() supplies
     * the prefix in front of the same "-col-{colNum}-{kind}" suffix.
     */
    @Override
    public String getColMetaPath(String columnPath, Function function, int colNum) {
        //{function}-col-{colNum}-meta
        return columnPath + getFileSeparator() + function + "-col-" + colNum + "-meta";
    }

    @Override
    public String getColDicPath(String columnPath, Function function, int colNum) {
        //{function}-col-{colNum}-dic
        return columnPath + getFileSeparator() + function + "-col-" + colNum + "-dic";
    }

    @Override
    public String getColDicPositionPath(String columnPath, Function function, int colNum) {
        //{function}-col-{colNum}-dic-pos
        return columnPath + getFileSeparator() + function + "-col-" + colNum + "-dic-pos";
    }

    @Override
    public String getColDicLengthPath(String columnPath, Function function, int colNum) {
        //{function}-col-{colNum}-dic-length
        return columnPath + getFileSeparator() + function + "-col-" + colNum + "-dic-length";
    }

    @Override
    public String getColDicIndexPath(String columnPath, Function function, int colNum) {
        //{function}-col-{colNum}-dic-index
        return columnPath + getFileSeparator() + function + "-col-" + colNum + "-dic-index";
    }

    @Override
    public String getColSeqPath(String columnPath, Function function, int colNum) {
        //{function}-col-{colNum}-seq
        return columnPath + getFileSeparator() + function + "-col-" + colNum + "-seq";
    }

    @Override
    public String getColSeqPositionPath(String columnPath, Function function, int colNum) {
        //{function}-col-{colNum}-seq-pos
        return columnPath + getFileSeparator() + function + "-col-" + colNum + "-seq-pos";
    }

    @Override
    public String getColSeqLengthPath(String columnPath, Function function, int colNum) {
        //{function}-col-{colNum}-seq-length
        return columnPath + getFileSeparator() + function + "-col-" + colNum + "-seq-length";
    }

    @Override
    public String getSlicesPath(String columnPath, int colNum) {
        return columnPath + getFileSeparator() + "col-" + colNum + "-slices";
    }

    /**
     * Slices sit one level deeper than the other column files: getSlicePath("t/c", 2, 0) gives
     * "t/c/col-2-slices/slice-0".
     */
    @Override
    public String getSlicePath(String columnPath, int colNum, int sliceNum) {
        return getSlicesPath(columnPath, colNum) + getFileSeparator() + "slice-" + sliceNum;
    }

    @Override
    public String getSlicesPath(String columnPath, Function function, int colNum) {
        return columnPath + getFileSeparator() + function + "-col-" + colNum + "-slices";
    }

    @Override
    public String getSlicePath(String columnPath, Function function, int colNum, int sliceNum) {
        return getSlicesPath(columnPath, function, colNum) + getFileSeparator() + "slice-" + sliceNum;
    }

    @Override
    public String getSectionPath(String partitionPath, String sectionName) {
        return partitionPath + getFileSeparator() + sectionName;
    }

    /**
     * A null markName falls back to the fixed name "mark"; generateNewMarkName produces names of
     * the form "mark-<uuid>".
     */
    @Override
    public String getSectionMarkPath(String sectionPath, String markName) {
        if (markName == null) {
            return sectionPath + getFileSeparator() + "mark";
        }
        return sectionPath + getFileSeparator() + markName;
    }

    @Override
    public String getSectionMarkNewTempPath(String sectionPath) {
        return sectionPath + getFileSeparator() + SECTION_MARK_NEW_TEMP;
    }

    @Override
    public String getSectionMarkOldTempPath(String sectionPath) {
        return sectionPath + getFileSeparator() + SECTION_MARK_OLD_TEMP;
    }

    /**
     * String.split takes a regular expression, so a lone backslash would be an incomplete escape;
     * it is doubled to match a literal backslash. The -1 limit keeps trailing empty parts, so
     * "a/b/" splits into "a", "b" and "".
     */
    @Override
    public String[] split(String path) {
        String fileSeparator = getFileSeparator();
        if (fileSeparator.equals("\\")) {
            fileSeparator = "\\\\";
        }
        return path.split(fileSeparator, -1);
    }

    /**
     * Both branches give the same result: more than five parts use a StringBuilder, fewer use
     * plain concatenation. A separator is added only once the result is non-empty, so leading
     * empty parts vanish while inner ones leave doubled separators: join("", "a") is "a", and
     * join("a", "", "b") is "a//b". Zero parts give "".
     */
    @Override
    public String join(String... paths) {
        if (paths.length > 5) {

            StringBuilder stringBuilder = new StringBuilder();
            for (String path : paths) {
                if (stringBuilder.length() > 0) {
                    stringBuilder.append(getFileSeparator());
                }
                stringBuilder.append(path);
            }
            return stringBuilder.toString();

        } else {

            String ret = "";
            for (String path : paths) {
                if (ret.length() > 0) {
                    ret += getFileSeparator();
                }
                ret += path;
            }
            return ret;
        }
    }

    /**
     * Bitmap files live in a "bitmap" directory under the column path; for key 5 the value,
     * position and length files inside it are "col-5-bm", "col-5-bm-pos" and "col-5-bm-length",
     * all built through genBitmapPrefix.
     */
    @Override
    public String getBitmapPath(String columnPath) {
        return columnPath + getFileSeparator() + "bitmap";
    }

    @Override
    public String getBitmapValuePath(String bitmapPath, int key) {
        return genBitmapPrefix(bitmapPath, key) + "-bm";
    }

    @Override
    public String getBitmapPosPath(String bitmapPath, int key) {
        return genBitmapPrefix(bitmapPath, key) + "-bm-pos";
    }

    @Override
    public String getBitmapLengthPath(String bitmapPath, int key) {
        return genBitmapPrefix(bitmapPath, key) + "-bm-length";
    }

    private String genBitmapPrefix(String bitmapPath, int key) {
        return bitmapPath + getFileSeparator() + "col-" + key;
    }

    /**
     * External buffers sit under externalRoot/sectionDir. columnDir is appended after "column_",
     * while the Function overload uses "{function}-column_{colIndex}".
     */
    @Override
    public String getExternalBufferPath(String externalRoot, String sectionDir, String columnDir) {
        return externalRoot + getFileSeparator() + sectionDir + getFileSeparator() + "column_" + columnDir;
    }

    @Override
    public String getExternalRoot(String fsRoot) {
        return fsRoot + getFileSeparator() + "external_root";
    }

    /**
     * The first parameter is named cubePath but is passed to genBitmapPrefix as the bitmap
     * directory, so the result sits directly under whatever path the caller supplies.
     */
    @Override
    public String getBitmapValuePath(String cubePath, Function function, int key) {
        return genBitmapPrefix(cubePath, function, key) + "-bm";
    }

    @Override
    public String getBitmapPosPath(String cubePath, Function function, int key) {
        return genBitmapPrefix(cubePath, function, key) + "-bm-pos";
    }

    @Override
    public String getBitmapLengthPath(String cubePath, Function function, int key) {
        return genBitmapPrefix(cubePath, function, key) + "-bm-length";
    }

    private String genBitmapPrefix(String bitmapPath, Function function, int key) {
        return bitmapPath + getFileSeparator() + function + "-col-" + key;
    }

    @Override
    public String getExternalBufferPath(String externalRoot, String sectionDir, Function function, int colIndex) {
        return externalRoot + getFileSeparator() + sectionDir + getFileSeparator() + function + "-column_" + colIndex;
    }

    /**
     * A substring test, not a prefix test: any path containing "##conflict-dic" anywhere
     * qualifies, including the "##conflict-dicdummy" paths and every path nested below a conflict
     * directory.
     */
    @Override
    public boolean isConflictPath(String cubePath) {
        return cubePath.contains(CONFLICT_DIC);
    }

    /**
     * The conflict dictionary is a "##conflict-dic" directory directly under the table path. The
     * dummy variant appends "dummy" to that same name, giving the sibling "##conflict-dicdummy"
     * rather than a child directory.
     */
    @Override
    public String spliceConflictPath(WritableTable cubeTable) {
        return cubeTable.getTablePath() + getFileSeparator() + CONFLICT_DIC;
    }

    @Override
    public String spliceDummyConflictPath(WritableTable cubeTable) {
        return cubeTable.getTablePath() + getFileSeparator() + CONFLICT_DIC + "dummy";
    }

    /**
     * Gives the same layout as the table-based overload, but derives it from the database path and
     * a table name through getTablePath, so no table object is needed.
     */
    @Override
    public String spliceConflictPath(DB cubeDataSource, String dataSourceName) {
        return getTablePath(cubeDataSource.getDBPath(), dataSourceName) + getFileSeparator() + CONFLICT_DIC;
    }

    @Override
    public String spliceDummyConflictPath(DB cubeDataSource, String dataSourceName) {
        return getTablePath(cubeDataSource.getDBPath(), dataSourceName) + getFileSeparator() + CONFLICT_DIC + "dummy";
    }

    /**
     * Group index and group size files sit inside the conflict directory as "group-index-{colNum}"
     * and "group-size-{colNum}"; the Function variants prefix them with "{function}-".
     */
    @Override
    public String spliceGroupPath(WritableTable cubeTable, int colNum) {
        return spliceGroupPath(spliceConflictPath(cubeTable), colNum);
    }

    @Override
    public String spliceGroupPath(String conflictPath, int colNum) {
        return conflictPath + getFileSeparator() + GROUP_INDEX + "-" + colNum;
    }

    @Override
    public String spliceGroupFunctionPath(Function function, String conflictPath, int colNum) {
        return conflictPath + getFileSeparator() + function + "-" + GROUP_INDEX + "-" + colNum;
    }

    @Override
    public String spliceGroupSizePath(WritableTable cubeTable, int colNum) {
        return spliceGroupSizePath(spliceConflictPath(cubeTable), colNum);
    }

    @Override
    public String spliceGroupSizePath(String conflictPath, int colNum) {
        return conflictPath + getFileSeparator() + GROUP_SIZE + "-" + colNum;
    }

    @Override
    public String spliceGroupSizeFunctionPath(Function function, String conflictPath, int colNum) {
        return conflictPath + getFileSeparator() + function + "-" + GROUP_SIZE + "-" + colNum;
    }

    /**
     * Inserts the conflict directory itself, so colNum 7 gives
     * tablePath/##conflict-dic/{satelliteFContent}/conflict-7. The cubeTablePath overloads below
     * do not insert "##conflict-dic", so it appears in their result only if it is already part of
     * cubeTablePath.
     */
    @Override
    public String spliceColPath(WritableTable cubeTable, String satelliteFContent, int colNum) {
        return cubeTable.getTablePath() + getFileSeparator() + CONFLICT_DIC + getFileSeparator() + satelliteFContent + getFileSeparator() + CONFLICT + colNum;
    }

    @Override
    public String spliceColPath(String cubeTablePath, String satelliteFContent, int colNum) {
        return cubeTablePath + getFileSeparator() + satelliteFContent + getFileSeparator() + CONFLICT + colNum;
    }

    @Override
    public String spliceColPath(String cubeTablePath, String satelliteFContent, int colNum, Function function) {
        return cubeTablePath + getFileSeparator() + satelliteFContent + getFileSeparator() + function + "-" + CONFLICT + colNum;
    }

    public String spliceColPath(WritableTable cubeTable, String satelliteFContentPath) {
        return spliceConflictPath(cubeTable) + getFileSeparator() + satelliteFContentPath;
    }

    public String spliceColFunctionPath(Function function, WritableTable cubeTable, String satelliteFContentPath) {
        return spliceConflictPath(cubeTable) + getFileSeparator() + function + "-" + satelliteFContentPath;
    }

    @Override
    public String spliceDummyColPath(WritableTable cubeTable, String satelliteFContent) {
        return spliceDummyConflictPath(cubeTable) + getFileSeparator() + satelliteFContent;
    }

    @Override
    public String spliceColPath(String satelliteFContentPath, int colNum) {
        return satelliteFContentPath + getFileSeparator() + CONFLICT + colNum;
    }

    @Override
    public String spliceColPath(String satelliteFContentPath, int colNum, Function function) {
        return satelliteFContentPath + getFileSeparator() + function + "-" + CONFLICT + colNum;
    }

    /**
     * Returns a key, not a path: there is no separator and no parent, so key "abc" becomes
     * "conflict-abc".
     */
    @Override
    public String spliceConflictLock(String key) {
        return CONFLICT + key;
    }

    @Override
    public String getRowIndexGroupPath(String columnPath, int colNum) {
        return columnPath + getFileSeparator() + "row-index-col-" + colNum + "-group";
    }

    /**
     * Unlike the other Function overloads, this one takes the prefix from function.getName()
     * rather than from the Function's string form.
     */
    @Override
    public String getRowIndexGroupPath(String columnPath, Function function, int colNum) {
        return columnPath + getFileSeparator() + function.getName() + "-row-index-col-" + colNum + "-group";
    }

    /**
     * Static, so it can be called without an instance; each call returns a new random
     * "mark-<uuid>" name, usable as a markName for getSectionMarkPath.
     */
    public static String generateNewMarkName() {
        return "mark" + "-" + UUID.randomUUID();
    }
}
