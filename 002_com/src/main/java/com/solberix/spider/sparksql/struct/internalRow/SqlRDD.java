/*
 * Spark RDD that reads one storage section per partition and yields InternalRows. compute merges
 * the connection options into ClientConfig, opens the table and sorts its sections into a fixed
 * order. It then picks the section at the split's index and wraps it in a row iterator. The
 * iterator is closed when the task completes.
 */
package com.solberix.spider.sparksql.struct.internalRow;

import com.solberix.config.ClientConfig;
import com.solberix.spider.cluster.spark.BasePartition;
import com.solberix.spider.cluster.spark.BaseRDD;
import com.solberix.spider.db.DB;
import com.solberix.spider.db.section.ReadableSection;
import com.solberix.spider.db.table.ReadableTable;
import com.solberix.spider.sparksql.conf.DBOption;
import com.solberix.spider.sparksql.datasource.SparkSqlDataSource;
import com.solberix.utils.StringUtils;
import com.fr.third.org.apache.commons.io.IOUtils;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.spark.Partition;
import org.apache.spark.TaskContext;
import org.apache.spark.sql.catalyst.InternalRow;
import org.apache.spark.sql.sources.Filter;
import org.apache.spark.sql.types.StructType;

import scala.collection.Iterator;

public class SqlRDD extends BaseRDD<InternalRow> {
    private final SqlPartition[] partitions;
    DBOption dbOption;
    String[] columnNames;
    StructType schema;
    Filter[] filters;

    public SqlRDD(DBOption dbOption, String[] columnNames, Filter[] filters, StructType schema,
                  SqlPartition[] partitions) {
        super(InternalRow.class);
        this.dbOption = dbOption;
        this.columnNames = columnNames;
        this.partitions = partitions;
        this.schema = schema;
        this.filters = filters;
    }

    @Override
    public Iterator<InternalRow> compute(Partition split, TaskContext context) {
        // Runs on the executor, so the options carried in dbOption must be merged into the global
        // config before findDB opens the database.
        ClientConfig.INSTANCE.merge(dbOption.getPropertiesMap());
        DB db = dbOption.findDB();
        ReadableTable table = db.readTable(dbOption.getValue(SparkSqlDataSource.Options.TableName));
        // The sort key is the partition name concatenated with the section name, giving every
        // executor the same order. Split index N therefore always maps to the same section.
        List<ReadableSection> readableSections = table.getAllReadableSectionListOfSuper().stream().sorted((o1, o2) -> {
            String str1 = o1.getSectionInfo().getPartitionName() + o1.getName();
            String str2 = o2.getSectionInfo().getPartitionName() + o2.getName();
            return str1.compareTo(str2);
        }).collect(Collectors.toList());
        // This assumes the split index is less than the section count; a larger index makes get
        // throw.
        ReadableSection readableSection = readableSections.get(split.index());
        AbstractSparkSqlInternalRowIterator iterator = createSparkSqlRowIterator(readableSection, split);
        // Releases the iterator's resources on both success and failure. closeQuietly swallows any
        // error raised by close.
        context.addTaskCompletionListener((org.apache.spark.util.TaskCompletionListener) c -> IOUtils.closeQuietly(iterator));
        return iterator;
    }

    AbstractSparkSqlInternalRowIterator createSparkSqlRowIterator(ReadableSection readableSection, Partition split) {
        AbstractSparkSqlInternalRowIterator iterator;
        // With no "relation" option, a FilterContext is built so the schema and pushed-down
        // filters are applied while iterating.
        if (StringUtils.isEmpty(dbOption.getValue("relation"))) {
            FilterContext context = new FilterContext(schema, filters, readableSection);
            iterator = new RowFilterIterator(columnNames, context);
        } else {
            // With a "relation" option, rows come from PartitionRowIterator, which takes no
            // filters, and the split index is passed along.
            iterator = new PartitionRowIterator(readableSection, columnNames, split.index());
        }
        return iterator;
    }

    @Override
    public BasePartition[] getPartitions() {
        return partitions;
    }
}
