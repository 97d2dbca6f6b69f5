/*
 * Ranged relation scan limited by the row count in the PreviewPreLimit option, which is passed to
 * the relation partition helper.
 */
package com.solberix.spider.sparksql.relation;

import com.solberix.spider.sparksql.conf.DBOption;
import com.solberix.spider.sparksql.datasource.SparkSqlDataSource;
import com.solberix.spider.sparksql.struct.internalRow.RangedSqlRelationPartition;

import org.apache.spark.sql.SQLContext;
import org.apache.spark.sql.types.StructType;

public class DSQueryRelationLimitedRelation extends DSRelationStreamQueryRelation {
    private final int rowLimit;

    DSQueryRelationLimitedRelation(SQLContext sqlContext, DBOption dbOption) {
        super(sqlContext, dbOption);
        // Parsed once at construction, and a non-integer value fails it with
        // NumberFormatException.
        rowLimit = Integer.parseInt(dbOption.getValue(SparkSqlDataSource.Options.PreviewPreLimit));
    }

    @Override
    protected RangedSqlRelationPartition[] createPartitions(DBOption dbOption, String[] requiredColumns, StructType structType) {
        // Overrides the parent's partition creation to supply the limit.
        return RelationRangedPartitionHelper.createRangedPartitionsForRelation(dbOption, requiredColumns, structType, rowLimit);
    }
}
