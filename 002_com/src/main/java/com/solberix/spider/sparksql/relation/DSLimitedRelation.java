/*
 * Ranged streaming scan whose size estimate and partitions are both bounded by a row limit taken
 * from the PreviewPreLimit option.
 */
package com.solberix.spider.sparksql.relation;

import com.solberix.spider.common.helper.TableEstimateHelper;
import com.solberix.spider.sparksql.conf.DBOption;
import com.solberix.spider.sparksql.datasource.SparkSqlDataSource;
import com.solberix.spider.sparksql.struct.internalRow.RangedSqlPartition;

import org.apache.spark.sql.SQLContext;
import org.apache.spark.sql.types.StructType;

public class DSLimitedRelation extends DSQueryStreamRelation {
    private final int rowLimit;

    DSLimitedRelation(SQLContext sqlContext, DBOption dbOption) {
        super(sqlContext, dbOption);
        // Integer.parseInt throws NumberFormatException when the option value is not an integer,
        // so construction fails.
        rowLimit = Integer.parseInt(dbOption.getValue(SparkSqlDataSource.Options.PreviewPreLimit));
    }

    @Override
    public long sizeInBytes() {
        // The limit is passed to the estimate so that the planner sizes the relation for at most
        // rowLimit rows.
        return TableEstimateHelper
                .estimateSize(db, dbOption.getValue(SparkSqlDataSource.Options.TableName), rowLimit);
    }

    @Override
    protected RangedSqlPartition[] createPartitions(DBOption dbOption, String[] requiredColumns, StructType structType) {
        return RangedPartitionHelper.createRangedPartitions(dbOption, requiredColumns, structType, rowLimit);
    }
}
