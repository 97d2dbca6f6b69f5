/*
 * Reads a relation stream (load code 7) as a DSQueryRelation whose scan is split into row ranges,
 * and each range is paired with the matching section of the relation's left table. The partitions
 * come from RelationRangedPartitionHelper with no row limit. They feed a RangedSqlRDD, which also
 * gets the requested columns, the pushed filters and the full schema.
 */
package com.solberix.spider.sparksql.relation;

import com.solberix.spider.sparksql.conf.DBOption;
import com.solberix.spider.sparksql.struct.internalRow.RangedSqlRDD;
import com.solberix.spider.sparksql.struct.internalRow.RangedSqlRelationPartition;

import org.apache.spark.rdd.RDD;
import org.apache.spark.sql.Row;
import org.apache.spark.sql.SQLContext;
import org.apache.spark.sql.sources.Filter;
import org.apache.spark.sql.types.StructType;

public class DSRelationStreamQueryRelation extends DSQueryRelation {

    DSRelationStreamQueryRelation(SQLContext sqlContext, DBOption dbOption) {
        super(sqlContext, dbOption);
    }

    @Override
    public RDD<Row> buildScan(String[] requiredColumns, Filter[] filters) {
        StructType structType = schema();
        RDD<Row> result = (RDD) new RangedSqlRDD(dbOption, requiredColumns, filters, structType, createPartitions(dbOption, requiredColumns, structType));
        return result;
    }

    /**
     * This is an overridable hook; the helper's three-argument form passes -1, so every available
     * row of every section is covered.
     */
    protected RangedSqlRelationPartition[] createPartitions(DBOption dbOption, String[] requiredColumns, StructType structType) {
        return RelationRangedPartitionHelper.createRangedPartitionsForRelation(dbOption, requiredColumns, structType);
    }
}
