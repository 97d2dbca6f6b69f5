/*
 * Plans the Spark read of one cached table. readSchema lazily builds the full schema from the
 * table's metadata unless pruneColumns has already narrowed it. planInputPartitions cuts every
 * readable section of the super satellite into row ranges sized from a byte budget. Filters are
 * accepted but none are pushed: pushFilters hands all of them back for Spark to evaluate, and
 * pushedFilters reports none. pruneColumns must run before planning for the narrowed schema to
 * reach the readers.
 */
package com.solberix.spider.sparksql.datasource.read;

import com.solberix.config.ClientConfig;
import com.solberix.config.ClientPropertyKey;
import com.solberix.spider.db.DB;
import com.solberix.spider.db.basic.FieldsSchema;
import com.solberix.spider.db.location.LocationAdviser;
import com.solberix.spider.db.section.ReadableSection;
import com.solberix.spider.db.table.ReadableTable;
import com.solberix.spider.db.table.info.TableInfo;
import com.solberix.spider.direct.ExecuteContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.spark.sql.catalyst.InternalRow;
import org.apache.spark.sql.sources.Filter;
import org.apache.spark.sql.sources.v2.reader.DataSourceReader;
import org.apache.spark.sql.sources.v2.reader.InputPartition;
import org.apache.spark.sql.sources.v2.reader.SupportsPushDownFilters;
import org.apache.spark.sql.sources.v2.reader.SupportsPushDownRequiredColumns;
import org.apache.spark.sql.types.StructType;

public class SparkSqlTableDataSourceReader implements DataSourceReader, SupportsPushDownRequiredColumns, SupportsPushDownFilters {
    private final String tableName;
    private StructType requiredSchema;
    /**
     * 每个分区最少的行数
     */
    private static final int MIN_PARTITION_ROW = 1000;

    public SparkSqlTableDataSourceReader(String tableName) {
        this.tableName = tableName;
    }

    @Override
    public StructType readSchema() {
        // Null means neither pruneColumns nor an earlier call has set the schema; the built schema
        // is cached so later calls reuse it.
        if (requiredSchema == null) {
            DB db = ExecuteContext.getCacheDB();
            ReadableTable table = db.readTable(this.tableName);
            TableInfo tableInfo = table.getTableInfo();
            requiredSchema = new FieldsSchema(tableInfo).toSparkSqlSchema();
        }
        return requiredSchema;
    }

    @Override
    public void pruneColumns(StructType requiredSchema) {
        this.requiredSchema = requiredSchema;
    }

    @Override
    public List<InputPartition<InternalRow>> planInputPartitions() {
        StructType schema = readSchema();
        DB db = ExecuteContext.getCacheDB();
        ReadableTable table = db.readTable(tableName);

        List<ReadableSection> readableSectionList = table.getAllReadableSectionListOfSuper();
        // The initial capacity assumes about eight partitions per section, and the list still
        // grows past that.
        List<InputPartition<InternalRow>> result = new ArrayList<>(readableSectionList.size() << 3);

        int partitionSize = ClientConfig.INSTANCE.getInt(ClientPropertyKey.STREAM_PARTITION_ESTIMATED_BYTE);
        int estimatedSizePerRow = Arrays.stream(schema.fields())
                .mapToInt(f -> f.dataType().defaultSize())
                .sum();
        // A schema whose field default sizes sum to zero, for example one with no columns, would
        // otherwise divide by zero below.
        if (estimatedSizePerRow == 0) {
            estimatedSizePerRow = 4;
        }
        // Example: a 4,000,000-byte budget with 40 bytes per row gives 100,000 rows. A 20,000-byte
        // budget with 40-byte rows gives 500, which is raised to the floor of 1000.
        int rowPerPartition = partitionSize / estimatedSizePerRow;
        if (rowPerPartition < MIN_PARTITION_ROW) {
            rowPerPartition = MIN_PARTITION_ROW;
        }

        LocationAdviser locationAdviser = new LocationAdviser(db.getPlatform());
        for (ReadableSection readableSection : readableSectionList) {
            long restRowCount = readableSection.getSectionMeta().getAvailableRowCount();
            long rowIndex = 0;
            String location = locationAdviser.adviseLocation(readableSection);
            // Example: 2,500 available rows at 1000 per partition yield [0,1000), [1000,2000) and
            // [2000,2500). A section with zero rows yields no partition.
            while (restRowCount > 0) {
                long arrangedRowCount = Math.min(restRowCount, rowPerPartition);
                long endRowExclusive = rowIndex + arrangedRowCount;
                result.add(new SparkSqlDataReaderFactory(readableSection, location, schema, rowIndex, endRowExclusive));
                restRowCount -= arrangedRowCount;
                rowIndex = endRowExclusive;
            }
        }
        return result;
    }


    @Override
    public Filter[] pushFilters(Filter[] filters) {
        return filters;
    }

    @Override
    public Filter[] pushedFilters() {
        return new Filter[0];
    }

}
