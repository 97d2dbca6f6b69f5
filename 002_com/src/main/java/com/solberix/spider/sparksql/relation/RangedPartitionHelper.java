/*
 * Plans how a cached table is split into Spark scan ranges. Every section of the table's super
 * satellite is cut into consecutive row ranges, sized by a byte budget divided by an estimated row
 * width, and planning can stop once a total row limit is used up. Deleted-row marks are read per
 * section, so each range records where its first valid row physically sits. The splits are wrapped
 * either as RangedSqlPartition or as the row-index variant.
 */
package com.solberix.spider.sparksql.relation;

import com.solberix.config.ClientConfig;
import com.solberix.config.ClientPropertyKey;
import com.solberix.exception.DSIllegalArgumentException;
import com.solberix.exception.EngineException;
import com.solberix.spider.db.DB;
import com.solberix.spider.db.section.ReadableSection;
import com.solberix.spider.db.table.ReadableTable;
import com.solberix.spider.direct.ExecuteContext;
import com.solberix.spider.sparksql.conf.DBOption;
import com.solberix.spider.sparksql.datasource.SparkSqlDataSource;
import com.solberix.spider.sparksql.struct.internalRow.RangedSqlPartition;
import com.solberix.spider.sparksql.struct.internalRow.rowindex.RangedWithRowIndexSqlPartition;
import com.solberix.spider.zcube.column.seq.MarkReadService;
import com.fr.log.FineLoggerFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.spark.sql.types.StructType;

public class RangedPartitionHelper {
    private static final int MIN_PARTITION_ROW = 1000;
    /**
     * 300,000,000 bytes, the budget used when the table is below the configured size threshold.
     */
    private static final int DEFAULT_MIN_PARTITION_SIZ = 3 * 100000000;

    static RangedSqlPartition[] createRangedPartitions(DBOption dbOption, String[] requiredColumns, StructType structType) {
        return createRangedPartitions(dbOption, requiredColumns, structType, -1);
    }

    static RangedSqlPartition[] createRangedPartitions(DBOption dbOption, String[] requiredColumns, StructType structType, long totalRowLimit) {
        RangePartitionSplit[] rangePartitionSplits = createRangePartitionSplit(dbOption, requiredColumns, structType, totalRowLimit);
        return Arrays.stream(rangePartitionSplits)
                .map(RangedSqlPartition::new)
                .toArray(RangedSqlPartition[]::new);
    }

    static RangePartitionSplit[] createRangePartitionSplit(DBOption dbOption, String[] requiredColumns, StructType structType, long totalRowLimit) {
        DB db = ExecuteContext.getCacheDB();
        ReadableTable table = db.readTable(dbOption.getValue(SparkSqlDataSource.Options.TableName));
        List<ReadableSection> readableSectionList = table.getAllReadableSectionListOfSuper();
        List<RangePartitionSplit> rangedPartitionSplitList = new ArrayList<>(readableSectionList.size() << 3);
        int partitionSize = partitionSize(requiredColumns.length, readableSectionList);
        int partitionIndex = 0;
        // Row width is the sum of Spark's default sizes for the requested columns. With no
        // requested columns the sum is 0, and 4 bytes is assumed so the division below cannot be
        // by zero.
        int estimatedSizePerRow = Arrays.stream(requiredColumns)
                .mapToInt(r -> (structType.apply(r).dataType().defaultSize())).sum();
        if (estimatedSizePerRow == 0) {
            estimatedSizePerRow = 4;
        }
        // Example: the 300,000,000-byte budget over three 4-byte integer columns gives 25,000,000
        // rows per range; any result below 1000 is raised to 1000.
        int rowPerPartition = partitionSize / estimatedSizePerRow;
        if (rowPerPartition < MIN_PARTITION_ROW) {
            rowPerPartition = MIN_PARTITION_ROW;
        }
        // A negative limit (callers pass -1) only grows more negative as it is decremented and
        // never reaches zero, so it means unlimited. A positive limit counts down across sections,
        // and a limit of 0 yields no splits.
        long totalRestRowCount = totalRowLimit;
        for (ReadableSection readableSection : readableSectionList) {
            // The mark service is closed after each section. An IOException from reading or
            // closing it is logged with the section path and rethrown as EngineException.
            try (MarkReadService markReadService = readableSection.getMark()) {
                long restRowCount = readableSection.getSectionMeta().getAvailableRowCount();
                long rowIndex = 0;
                int preSection = 0;
                int row = 0;
                boolean hasDeleted = markReadService.getDeletedCount() > 0;
                while (restRowCount > 0 && totalRestRowCount != 0) {
                    // Each range takes the smallest of the rows left in the section, the per-range
                    // size and, when limited, the rows left under the limit. The last range of a
                    // section or of the limit can therefore be short.
                    long arrangedRowCount = totalRestRowCount < 0 ?
                            min(restRowCount, rowPerPartition) : min(restRowCount, rowPerPartition, totalRestRowCount);
                    // row carries over from the previous range. The for loop passes the previous
                    // range's preSection valid rows, with each inner while stepping over invalid
                    // rows and then one valid row. The final while skips invalid rows to the next
                    // valid one. Example with rows valid, deleted, valid, valid and ranges of two:
                    // the second range passes rows 0 to 2 and starts at physical row 3 as visible
                    // row 2.
                    if (hasDeleted) {    //mark check
                        for (int i = 0; i < preSection; i++) {
                            while (!markReadService.isValid(row++)) {
                            }
                        }
                        while (!markReadService.isValid(row)) {
                            row++;
                        }
                    } else {
                        // Without deletions, the physical and visible positions coincide.
                        row = (int) rowIndex;
                    }
                    // The end is inclusive, and rowIndex restarts at 0 for each section because
                    // positions are relative to their own section.
                    long endShowRow = rowIndex + arrangedRowCount - 1;
                    rangedPartitionSplitList.add(new RangePartitionSplit(partitionIndex, row, rowIndex, endShowRow, readableSection));
                    restRowCount -= arrangedRowCount;
                    totalRestRowCount -= arrangedRowCount;
                    rowIndex = endShowRow + 1;
                    partitionIndex++;
                    preSection = (int) arrangedRowCount;
                }
                // Once the limit is used up, no further sections are visited.
                if (totalRestRowCount == 0) {
                    break;
                }
            } catch (IOException e) {
                FineLoggerFactory.getLogger().error("read mark error, section path is {}",
                        readableSection.getPath());
                throw new EngineException(e);
            }
        }
        return rangedPartitionSplitList.toArray(new RangePartitionSplit[0]);
    }

    /**
     * Same planning with no row limit, but each split is wrapped as
     * RangedWithRowIndexSqlPartition.
     */
    static RangedSqlPartition[] createRangedWithRowIndexPartitions(DBOption dbOption, String[] requiredColumns, StructType structType) {
        RangePartitionSplit[] rangePartitionSplits = createRangePartitionSplit(dbOption, requiredColumns, structType, -1);
        return Arrays.stream(rangePartitionSplits)
                .map(RangedWithRowIndexSqlPartition::new)
                .toArray(RangedSqlPartition[]::new);

    }

    /**
     * Returns the minimum of the arguments; an empty argument list is rejected with
     * DSIllegalArgumentException instead of returning Long.MAX_VALUE.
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

    /**
     * Compares available rows times column count, a cell count, against
     * STREAM_PARTITION_TABLE_UNIT. Above it, the configured STREAM_PARTITION_ESTIMATED_BYTE budget
     * is used; otherwise the fixed 300,000,000-byte default applies.
     */
    public static int partitionSize(int columnSize, List<ReadableSection> readableSectionList) {
        long totalRowCount = readableSectionList.stream().mapToLong(r ->
                r.getSectionMeta().getAvailableRowCount() * columnSize).sum();
        return totalRowCount > ClientConfig.INSTANCE.getInt(ClientPropertyKey.STREAM_PARTITION_TABLE_UNIT) ?
                ClientConfig.INSTANCE.getInt(ClientPropertyKey.STREAM_PARTITION_ESTIMATED_BYTE) :
                DEFAULT_MIN_PARTITION_SIZ;
    }

}
