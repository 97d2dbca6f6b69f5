/*
 * Writes bitmaps for one column of one section from Spark rows of (group index, row number), once
 * for each Spark partition. The constructor keeps the client config and parses the build options.
 * call merges that config, finds the section named by the options, resolves the column index and
 * opens a bitmap writer. Consecutive rows with equal values in column 0 form a group, and the row
 * numbers from column 1 of each group are written as one bitmap, so the input must arrive ordered
 * by group index. getBitmapWriter is the hook FunctionPartitionWriter overrides.
 */
package com.solberix.spider.index.build.set;

import com.solberix.base.IntArray;
import com.solberix.base.gvi.GVIFactory;
import com.solberix.config.ClientConfig;
import com.solberix.exception.DSException;
import com.solberix.spider.db.DB;
import com.solberix.spider.db.satellite.ReadableSatellite;
import com.solberix.spider.db.section.ReadableSection;
import com.solberix.spider.db.table.ReadableTable;
import com.solberix.spider.db.table.partition.SectionStore;
import com.solberix.spider.direct.ExecuteContext;
import com.solberix.spider.index.exception.BuildBitmapException;
import com.solberix.spider.zcube.index.DefaultBitmapWriter;
import com.solberix.spider.zcube.index.IndexCreator;
import com.fr.log.FineLoggerFactory;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import org.apache.spark.api.java.function.ForeachPartitionFunction;
import org.apache.spark.sql.Row;

public class BitmapPartitionWriter implements ForeachPartitionFunction<Row> {

    /**
     * The raw parameters are kept so that call can merge them into ClientConfig on the executor
     * before the database is used.
     */
    private Map<String, String> clientConfig;
    private String tableName;
    private String projectName;
    private BuildOption buildOption;
    /**
     * Precomputed description of the target satellite, partition, section and column, used in log
     * messages.
     */
    private String basicInfo;


    public BitmapPartitionWriter(String tableName, String projectName, Map<String, String> parameters) {
        this.tableName = tableName;
        this.projectName = projectName;
        this.clientConfig = parameters;
        buildOption = new BuildOption(parameters);
        basicInfo = basicInfo();
    }


    /**
     * Formats a column and path for exception messages; for example, logInfo("a", "/p") gives
     * "[column:a. path:/p]".
     */
    public static String logInfo(String columnName, String path) {
        return String.format("[column:%s. path:%s]", columnName, path);
    }

    /**
     * Scans the satellite's section stores for one that matches both the section name and the
     * partition name. The first match wins, and no match raises DSException.
     */
    private SectionStore getSection() {
        String sectionName = buildOption.getValue(BuildOption.OptionKey.SECTION_NAME);
        String partitionName = buildOption.getValue(BuildOption.OptionKey.PARTITION_NAME);
        String satelliteName = buildOption.getValue(BuildOption.OptionKey.SATELLITE_NAME);
        DB db = ExecuteContext.getCacheDB();
        ReadableTable table = db.readTable(tableName);
        FineLoggerFactory.getLogger().info("Get specific section.Basic info:{}", basicInfo);
        ReadableSatellite readableSatellite = table.getSatellite(satelliteName);
        for (SectionStore sectionStore : readableSatellite.getAllSectionStore()) {
            if (sectionStore.getSectionName().equals(sectionName) && sectionStore.getPartitionName().equals(partitionName)) {
                return sectionStore;
            }
        }
        throw new DSException("cannot find the section:[satellite:" + satelliteName + ",partition:" + partitionName + ",section:" + sectionName + "]");
    }

    private String basicInfo() {
        String sectionName = buildOption.getValue(BuildOption.OptionKey.SECTION_NAME);
        String partitionName = buildOption.getValue(BuildOption.OptionKey.PARTITION_NAME);
        String satelliteName = buildOption.getValue(BuildOption.OptionKey.SATELLITE_NAME);
        return String.format("filed info:[satellite:'%s',partition:'%s',section:'%s',projection:'%s']", satelliteName, partitionName, sectionName, projectName);
    }


    @Override
    public void call(Iterator<Row> rowIterator) throws Exception {
        // Merging comes first so that the settings passed in are in effect before the cache
        // database is read.
        ClientConfig.INSTANCE.merge(clientConfig);
        DB db = ExecuteContext.getCacheDB();
        ReadableSection section = db.getReadableSection(getSection());
        int columnIndex = section.getSatelliteMeta().getColumnIndex(projectName);
        IntArray rowArray = new IntArray();
        // Integer.MIN_VALUE is the marker for "no row read yet"; the first row replaces it with
        // that row's group index.
        int groupIndex = Integer.MIN_VALUE;
        try (DefaultBitmapWriter writer = getBitmapWriter(db, section, columnIndex)) {
            while (rowIterator.hasNext()) {
                Row row = rowIterator.next();
                if (groupIndex == Integer.MIN_VALUE) {
                    groupIndex = row.getInt(0);
                }
                // For example, rows (3,0),(3,1),(5,2) collect [0,1] for group 3. The row for group
                // 5 then writes [0,1] as one bitmap and starts a new list holding 2.
                if (groupIndex == row.getInt(0)) {
                    rowArray.add(row.getInt(1));
                } else {
                    try {
                        // Only the group's row numbers go to the writer, not the group index, and
                        // bitmaps are written in the order the groups arrive.
                        writer.write(GVIFactory.create(rowArray.toArray()));
                    } catch (IOException e) {
                        throw new BuildBitmapException("info:" + logInfo(projectName, section.getPath()), e);
                    }
                    rowArray.clear();
                    groupIndex = row.getInt(0);
                    rowArray.add(row.getInt(1));
                }
            }
            try {
                // Writes the last group after the loop. On an empty iterator rowArray is empty,
                // and an empty bitmap is still written.
                writer.write(GVIFactory.create(rowArray.toArray()));
            } catch (IOException e) {
                throw new BuildBitmapException("info:" + logInfo(projectName, section.getPath()), e);
            }
        } catch (Throwable e) {
            throw new BuildBitmapException("info:" + logInfo(projectName, section.getPath()), e);
        }
    }

    /**
     * Builds a writer over the section's bitmap path for the given column index.
     */
    protected DefaultBitmapWriter getBitmapWriter(DB db, ReadableSection section, int columnIndex) {
        return IndexCreator.buildBitmapWriter(db.getPlatform().getPathManager(),
                db.getPlatform().getFileSystem(), db.getPlatform().getPathManager().getBitmapPath(section.getPath()),
                columnIndex);
    }


}
