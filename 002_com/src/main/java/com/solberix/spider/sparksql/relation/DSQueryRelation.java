/*
 * Reads a relation table together with its left table. The schema comes from RelationTableMeta,
 * built from both tables' TableInfo. The scan is a SqlRelationRDD with one partition per section
 * of the left table.
 */
package com.solberix.spider.sparksql.relation;

import com.solberix.spider.compute.join.relation.RelationTableMeta;
import com.solberix.spider.db.DB;
import com.solberix.spider.db.basic.FieldsSchema;
import com.solberix.spider.db.table.info.TableInfo;
import com.solberix.spider.direct.ExecuteContext;
import com.solberix.spider.sparksql.conf.DBOption;
import com.solberix.spider.sparksql.datasource.SparkSqlDataSource;
import com.solberix.spider.sparksql.struct.internalRow.SqlPartition;
import com.solberix.spider.sparksql.struct.internalRow.SqlRelationRDD;

import org.apache.spark.rdd.RDD;
import org.apache.spark.sql.Row;
import org.apache.spark.sql.SQLContext;
import org.apache.spark.sql.sources.Filter;
import org.apache.spark.sql.types.StructType;

public class DSQueryRelation extends DSRelation {
    DSQueryRelation(SQLContext sqlContext, DBOption dbOption) {
        super(sqlContext, dbOption);
        this.sqlContext = sqlContext;
    }

    @Override
    public StructType schema() {
        DB db = ExecuteContext.getCacheDB();
        TableInfo relationTableInfo = db.readTable(dbOption.getValue(SparkSqlDataSource.Options.TableName)).getTableInfo();
        // The left table is whatever precedes the first "_R_" in the relation option, so
        // "orders_R_customers" gives "orders". Without "_R_" the whole value is used.
        String leftTableName = dbOption.getValue("relation").split("_R_")[0];
        TableInfo leftTableInfo = db.readTable(leftTableName).getTableInfo();
        RelationTableMeta relationTableMeta = new RelationTableMeta(leftTableInfo, relationTableInfo);
        return new FieldsSchema(relationTableMeta.getColumnList()).toSparkSqlSchema();
    }

    @Override
    public long sizeInBytes() {
        // Long.MAX_VALUE keeps the relation above any broadcast size threshold, so Spark never
        // broadcasts it in a join.
        return Long.MAX_VALUE;
    }

    @Override
    public RDD<Row> buildScan(String[] requiredColumns, Filter[] filters) {
        // schema() runs on every scan and re-reads both tables from the cache DB.
        RDD<Row> resultRDD = (RDD) new SqlRelationRDD(dbOption, requiredColumns, filters, schema(), createPartitions(dbOption));
        return resultRDD;
    }

    @Override
    SqlPartition[] createPartitions(DBOption dbOption) {
        // Partitions follow the left table's super section stores, not the relation table's.
        String leftTableName = dbOption.getValue("relation").split("_R_")[0];
        return createPartitions(leftTableName);
    }
}
