/*
 * Answers whether bitmap index data exists for a table's columns, either from the index list
 * declared in the table meta or by probing the index files of every section in a satellite.
 * Probing resolves each SectionStore to a readable section and maps the column name to its
 * position in the section's satellite meta. It then asks IndexCreator whether the bitmap files
 * under that section's bitmap path exist, with or without a function.
 */
package com.solberix.spider.index.build;

import com.solberix.spider.db.DB;
import com.solberix.spider.db.column.ColumnInfo;
import com.solberix.spider.db.index.IndexInfo;
import com.solberix.spider.db.platform.PathManager;
import com.solberix.spider.db.section.ReadableSection;
import com.solberix.spider.db.table.ReadableTable;
import com.solberix.spider.db.table.function.Function;
import com.solberix.spider.db.table.info.TableInfo;
import com.solberix.spider.db.table.partition.SectionStore;
import com.solberix.spider.io.FileSystem;
import com.solberix.spider.zcube.index.IndexCreator;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 判断table的bitmap信息是否存在
 */
public class BitmapIndexProbe {
    /**
     * 获取某个{@code tableName}的已经存在的{@code IndexInfo}
     */
    public static List<String> getAssignIndexColumn(DB db, String tableName) {
        // Reflects only the declared index meta; it does not check that any index file exists on
        // disk.
        List<String> r = new ArrayList<String>();
        TableInfo tableInfo = db.readTable(tableName).getTableInfo();
        for (IndexInfo indexInfo : tableInfo.getIndexInfoList()) {
            r.add(indexInfo.getColumnName());
        }
        return r;
    }

    /**
     * 获取单张表在指定{@code satellite}中拥有index数据文件的column的名字集合
     *
     * @return 指定{@code satellite}下有index数据文件的column的名字集合
     */
    public static List<String> getColumnsWithIndexData(DB db, String satelliteName, String tableName) {
        List<String> r = new ArrayList<String>();
        TableInfo tableInfo = db.readTable(tableName).getTableInfo();
        ReadableTable table = db.readTable(tableInfo.getTableName());
        List<SectionStore> sectionStores = table.getSatellite(satelliteName).getAllSectionStore();
        // Each column is probed separately, and any Throwable is logged and the column left out,
        // so one bad column does not stop the others from being checked.
        for (ColumnInfo columnInfo : tableInfo.getColumnList()) {
            try {
                // A null function means only the plain column index files are probed, not
                // function-specific ones.
                if (hasIndex(db, sectionStores, columnInfo.getName(), null)) {
                    FineLoggerFactory.getLogger().debug("Column:'{}' index data file in satellite:'{}' will be add result " +
                            "collection", columnInfo.getName(), satelliteName);
                    r.add(columnInfo.getName());
                } else {
                    FineLoggerFactory.getLogger().debug("Column:'{}' in satellite:'{}' will be excluded because of no " +
                            "index files ", columnInfo.getName(), satelliteName);
                }
            } catch (Throwable e) {
                FineLoggerFactory.getLogger().warn("When check the existence of column index,[db:'" + db.getDBName() + "'," +
                        " table:'" + tableInfo.getTableName() + "' ,field:'" + columnInfo.getName() + "'] occur a exception", e);
            }

        }
        return r;
    }


    /**
     * Returns true only when every section contains the projection and has its index data; the
     * first section that lacks either ends the scan with false. For example, with three sections
     * where the second lacks the column, two sections are checked and false is returned. An empty
     * section list also yields false.
     */
    public static boolean hasIndex(DB db, List<SectionStore> sectionStores, String projectionName, Function function) {
        if (sectionStores.isEmpty()) {
            // 空表, 跳过建立索引操作
            return false;
        }
        // 有一个不通过就返回false
        for (SectionStore sectionStore : sectionStores) {
            ReadableSection section = db.getReadableSection(sectionStore);
            int columnIndex = section.getSatelliteMeta().getColumnIndex(projectionName);
            // A result of -1 from getColumnIndex means the section's satellite meta has no such
            // column.
            if (columnIndex != -1) {
                if (!singleSectionIndexDataExists(db, section, function, columnIndex)) {
                    FineLoggerFactory.getLogger().debug("There is no index data file of [column index:'{}' and " +
                            "function:'{}']  in section:'{}'", projectionName, function == null ? "empty" : function.getName(),
                            section.getPath());
                    return false;
                }
                FineLoggerFactory.getLogger().debug("Index data file of [column index:'{}' and " +
                                "function:'{}'] exists in section:'{}'", projectionName, function == null ? "empty" : function.getName(),
                        BuildUtils.genSectionLogInfo(sectionStore));
            } else {
                FineLoggerFactory.getLogger().debug("There is no field[column index:'{}' and " +
                                "function:'{}']  in section:'{}'",
                        projectionName,
                        function == null ? "empty" : function.getName(),
                        BuildUtils.genSectionLogInfo(sectionStore));
                return false;
            }

        }
        return true;
    }

    /**
     * Builds the bitmap directory from the section path through the platform PathManager and picks
     * the IndexCreator.exists overload by whether a function is given.
     */
    private static boolean singleSectionIndexDataExists(DB db, ReadableSection section, Function function, int columnIndex) {
        PathManager pathManager = db.getPlatform().getPathManager();
        FileSystem fileSystem = db.getPlatform().getFileSystem();
        String bitmapPath = pathManager.getBitmapPath(section.getPath());
        return function != null ?
                IndexCreator.exists(pathManager, fileSystem, bitmapPath, function, columnIndex)
                : IndexCreator.exists(pathManager, fileSystem, bitmapPath, columnIndex);
    }

}
