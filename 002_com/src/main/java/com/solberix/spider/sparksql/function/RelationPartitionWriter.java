/*
 * Writes one Spark partition of rows into sections of a relation store, starting a section for
 * each run of equal values in column 0. That value is an index into the left table's sections,
 * ordered by partition name plus section name. A new section is created in the relation store's
 * satellite with a copy of that section's info. Rows must arrive grouped by column 0, since each
 * change of value commits the current section and opens a new one.
 */
package com.solberix.spider.sparksql.function;

import com.solberix.config.ClientConfig;
import com.solberix.spider.db.DB;
import com.solberix.spider.db.platform.Platform;
import com.solberix.spider.db.satellite.meta.SatelliteMeta;
import com.solberix.spider.db.section.ReadableSection;
import com.solberix.spider.db.section.SectionInfo;
import com.solberix.spider.db.section.WritableSection;
import com.solberix.spider.db.table.ReadableTable;
import com.solberix.spider.direct.ExecuteContext;
import com.solberix.spider.sparksql.row.utils.RowUtils;
import com.fr.general.ComparatorUtils;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import org.apache.spark.api.java.function.ForeachPartitionFunction;
import org.apache.spark.sql.Row;

public class RelationPartitionWriter implements ForeachPartitionFunction<Row> {

    private final String dbName;
    private final String tableName;
    private final String relationStoreName;
    private final ConcurrentHashMap<String, String> properties;

    public RelationPartitionWriter(String dbName, String tableName, String relationStoreName) {
        this.dbName = dbName;
        this.tableName = tableName;
        this.relationStoreName = relationStoreName;
        properties = ClientConfig.INSTANCE.getPROPERTIES();
    }

    @Override
    public void call(Iterator<Row> t) throws Exception {
        ClientConfig.INSTANCE.merge(properties);
        WritableSection writableSection = null;
        int partitionNum = 0;
        while (t.hasNext()) {
            Row row = t.next();
            // The first row opens the first section; isNextPartition is then false for it because
            // partitionNum was just set from the same row.
            if (writableSection == null) {
                partitionNum = row.getInt(0);
                writableSection = createSection(partitionNum);
            }
            // A change of index closes the current section before opening the next, so at most one
            // section is open at a time.
            if (isNextPartition(partitionNum, row)) {
                if (writableSection != null) {
                    writableSection.commit();
                }
                partitionNum = row.getInt(0);
                writableSection = createSection(partitionNum);
            }
            Object[] values = RowUtils.getValues(row);
            if(values != null){
                // The first two values are not stored: for values [3, x, a, b] only [a, b] are
                // appended.
                Object[] rowValues = new Object[values.length - 2];
                System.arraycopy(values, 2, rowValues, 0, rowValues.length);
                writableSection.appendRow(com.solberix.spider.db.table.row.Row.Default.create(rowValues));
            }
        }
        // Commits the last open section; an empty partition creates no section at all.
        if (writableSection != null) {
            writableSection.commit();
        }
    }

    private boolean isNextPartition(int partitionNum, Row row) {
        return !ComparatorUtils.equals(partitionNum, row.getInt(0));
    }

    /**
     * Rereads both tables and re-sorts the sections on every call. sectionIndex must be below the
     * number of left sections, or get throws IndexOutOfBoundsException.
     */
    private WritableSection createSection(int sectionIndex) {
        DB db = ExecuteContext.getDB(dbName);
        ReadableTable leftTable = db.readTable(tableName);
        SatelliteMeta rightSatelliteMeta = db.readTable(relationStoreName).getSuperSatellite().getSatelliteMeta();
        // Sorts by the concatenated string, e.g. partition "p1" with section "s2" gives the key
        // "p1s2", compared with String.compareTo.
        List<ReadableSection> readableSections = leftTable.getAllReadableSectionListOfSuper().stream().sorted((o1, o2) -> {
            String left = o1.getSectionMeta().getSectionInfo().getPartitionName() + o1.getName();
            String right = o2.getSectionMeta().getSectionInfo().getPartitionName() + o2.getName();
            return left.compareTo(right);
        }).collect(Collectors.toList());
        SectionInfo leftSectionInfo = readableSections.get(sectionIndex).getSectionMeta().getSectionInfo();
        Platform platform = db.getPlatform();
        return platform.createSection(db, rightSatelliteMeta, new SectionInfo.Builder().from(leftSectionInfo));
    }

}
