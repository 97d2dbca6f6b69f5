/*
 * Plans scan ranges for relation reads. createRangedPartitions cuts each super-satellite section
 * of the named table into consecutive ranges, using the same sizing and limit rules as
 * RangedPartitionHelper. It reads no deletion marks, so each range's physical start equals its
 * visible start. createRangedPartitionsForRelation then attaches the same-named section of the
 * relation's left table to every range.
 */
package com.solberix.spider.sparksql.relation;

import com.solberix.exception.DSIllegalArgumentException;
import com.solberix.spider.db.DB;
import com.solberix.spider.db.section.ReadableSection;
import com.solberix.spider.db.table.ReadableTable;
import com.solberix.spider.direct.ExecuteContext;
import com.solberix.spider.sparksql.conf.DBOption;
import com.solberix.spider.sparksql.datasource.SparkSqlDataSource;
import com.solberix.spider.sparksql.struct.internalRow.RangedSqlPartition;
import com.solberix.spider.sparksql.struct.internalRow.RangedSqlRelationPartition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.spark.sql.types.StructType;

public class RelationRangedPartitionHelper {
    private static final int MIN_PARTITION_ROW = 1000;

    /**
     * The byte budget comes from RangedPartitionHelper.partitionSize and is divided by the summed
     * default sizes of the requested columns, or 4 when there are none, giving never fewer than
     * 1000 rows. A negative limit means unlimited, and a positive one ends planning when it
     * reaches zero.
     */
    static RangedSqlPartition[] createRangedPartitions(DBOption dbOption, String[] requiredColumns, StructType structType, long totalRowLimit) {
        DB db = ExecuteContext.getCacheDB();
        ReadableTable table = db.readTable(dbOption.getValue(SparkSqlDataSource.Options.TableName));
        List<ReadableSection> readableSectionList = table.getAllReadableSectionListOfSuper();
        List<RangedSqlPartition> rangedSqlPartitionList = new ArrayList<>(readableSectionList.size() << 3);
        int partitionSize = RangedPartitionHelper.partitionSize(requiredColumns.length, readableSectionList);
        int partitionIndex = 0;
        int estimatedSizePerRow = Arrays.stream(requiredColumns)
                .mapToInt(r -> (structType.apply(r).dataType().defaultSize())).sum();
        if (estimatedSizePerRow == 0) {
            estimatedSizePerRow = 4;
        }
        int rowPerPartition = partitionSize / estimatedSizePerRow;
        if (rowPerPartition < MIN_PARTITION_ROW) {
            rowPerPartition = MIN_PARTITION_ROW;
        }
        long totalRestRowCount = totalRowLimit;
        for (ReadableSection readableSection : readableSectionList) {
            long restRowCount = readableSection.getSectionMeta().getAvailableRowCount();
            long rowIndex = 0;
            // Example with 2,500 available rows, a 1000-row size and a limit of 1,200: the ranges
            // are 0..999 and then 1000..1199. The limit is then 0, so the outer loop stops.
            while (restRowCount > 0 && totalRestRowCount != 0) {
                long arrangedRowCount = totalRestRowCount < 0 ?
                        min(restRowCount, rowPerPartition) : min(restRowCount, rowPerPartition, totalRestRowCount);
                long endShowRow = rowIndex + arrangedRowCount - 1;
                // The start row and start show row are both rowIndex because deleted rows are not
                // considered here; rowIndex restarts at 0 in each section.
                rangedSqlPartitionList.add(new RangedSqlPartition(partitionIndex, readableSection, rowIndex, rowIndex, endShowRow));
                restRowCount -= arrangedRowCount;
                totalRestRowCount -= arrangedRowCount;
                rowIndex = endShowRow + 1;
                partitionIndex++;
            }
            if (totalRestRowCount == 0) {
                break;
            }
        }
        return rangedSqlPartitionList.toArray(new RangedSqlPartition[0]);
    }

    static RangedSqlRelationPartition[] createRangedPartitionsForRelation(DBOption dbOption, String[] requiredColumns, StructType structType) {
        return createRangedPartitionsForRelation(dbOption, requiredColumns, structType, -1);
    }

    static RangedSqlRelationPartition[] createRangedPartitionsForRelation(DBOption dbOption, String[] requiredColumns, StructType structType, long totalRowLimit) {
        DB db = ExecuteContext.getCacheDB();
        RangedSqlPartition[] prevResult = createRangedPartitions(dbOption, requiredColumns, structType, totalRowLimit);
        String relationName = dbOption.getValue("relation");
        // Example: a relation named orders_R_customers reads the sections of table orders. A name
        // without "_R_" uses the whole name.
        String leftTableName = relationName.split("_R_")[0];
        // Collectors.toMap throws IllegalStateException if two sections of the left table share a
        // name.
        Map<String, ReadableSection> readableSectionMap =
                db.readTable(leftTableName)
                        .getAllReadableSectionListOfSuper()
                        .stream()
                        .collect(Collectors.toMap(ReadableSection::getName, Function.identity()));
        // Pairing is by section name; a range whose section has no same-named section in the left
        // table gets null.
        return Arrays.stream(prevResult)
                .map(p -> new RangedSqlRelationPartition(p, relationName, readableSectionMap.get(p.getReadableSection().getName())))
                .toArray(RangedSqlRelationPartition[]::new);
    }

    /**
     * Returns the minimum of the arguments and rejects an empty argument list with
     * DSIllegalArgumentException.
     */
    private static long min(long... values) {
        if (values == null || values.length == 0) {
            throw new DSIllegalArgumentException();
        }
        long result = Long.MAX_VALUE;
        for (long value : values) {
            result = Math.min(value, result);
        }
        return result;
    }
}
