/*
 * RDD whose compute turns one RangedSqlPartition into a lazily read row iterator.
 */
package com.solberix.spider.sparksql.struct.internalRow;

import com.solberix.config.ClientConfig;
import com.solberix.spider.sparksql.conf.DBOption;
import com.fr.log.FineLoggerFactory;

import org.apache.spark.Partition;
import org.apache.spark.TaskContext;
import org.apache.spark.sql.catalyst.InternalRow;
import org.apache.spark.sql.sources.Filter;
import org.apache.spark.sql.types.StructType;

import scala.collection.Iterator;

public class RangedSqlRDD extends SqlRDD {
    public RangedSqlRDD(DBOption dbOption, String[] columnNames, Filter[] filters, StructType schema, RangedSqlPartition[] partitions) {
        super(dbOption, columnNames, filters, schema, partitions);
    }

    @Override
    public Iterator<InternalRow> compute(Partition split, TaskContext context) {
        // Merges the connection options into the shared ClientConfig instance on the executor
        // before any section is read.
        ClientConfig.INSTANCE.merge(dbOption.getPropertiesMap());
        // The cast requires each partition to be a RangedSqlPartition, which the constructor's
        // parameter type enforces.
        RangedSqlPartition rangedSqlPartition = (RangedSqlPartition) split;
        AbstractSparkSqlInternalRowIterator iterator = rangedSqlPartition.createIterator(columnNames, schema, filters);
        // Closes the iterator when the task ends, whether or not Spark consumed every row; close
        // errors are only logged.
        context.addTaskCompletionListener(c -> {
            try {
                iterator.close();
            } catch (Exception e) {
                FineLoggerFactory.getLogger().error(e.getMessage(), e);
            }
        });
        return iterator;
    }
}
