/*
 * Scans through a RangedSqlRDD whose ranged partitions come from createPartitions. Subclasses
 * override that hook, as DSLimitedRelation does to add a row limit.
 */
package com.solberix.spider.sparksql.relation;

import com.solberix.spider.sparksql.conf.DBOption;
import com.solberix.spider.sparksql.struct.internalRow.RangedSqlPartition;
import com.solberix.spider.sparksql.struct.internalRow.RangedSqlRDD;

import org.apache.spark.rdd.RDD;
import org.apache.spark.sql.Row;
import org.apache.spark.sql.SQLContext;
import org.apache.spark.sql.sources.Filter;
import org.apache.spark.sql.types.StructType;

public class DSQueryStreamRelation extends DSRelation {
    DSQueryStreamRelation(SQLContext sqlContext, DBOption dbOption) {
        super(sqlContext, dbOption);
    }

    @Override
    public RDD<Row> buildScan(String[] requiredColumns, Filter[] filters) {
        // Computed once and given to both the RDD and the partition helper so that both work from
        // the same schema.
        StructType structType = schema();
        RDD<Row> result = (RDD) new RangedSqlRDD(dbOption, requiredColumns, filters, structType, createPartitions(dbOption, requiredColumns, structType));
        return result;
    }

    /**
     * Hook for subclasses, and the default applies no row limit.
     */
    protected RangedSqlPartition[] createPartitions(DBOption dbOption, String[] requiredColumns, StructType structType) {
        return RangedPartitionHelper.createRangedPartitions(dbOption, requiredColumns, structType);
    }
}
