/*
 * Ranged scan that adds a nullable long row-index column after the table's columns. The column
 * name joins the table name to a UUID fixed per relation instance. Repeated schema() calls on one
 * instance therefore agree, while two instances over the same table get different index columns.
 */
package com.solberix.spider.sparksql.relation;

import com.solberix.spider.db.DB;
import com.solberix.spider.db.table.ReadableTable;
import com.solberix.spider.db.table.info.TableInfo;
import com.solberix.spider.direct.ExecuteContext;
import com.solberix.spider.sparksql.conf.DBOption;
import com.solberix.spider.sparksql.datasource.SparkSqlDataSource;
import com.solberix.spider.sparksql.struct.internalRow.RangedSqlPartition;
import com.solberix.spider.sparksql.struct.internalRow.rowindex.RangedSqlRDDWithRowIndex;

import java.util.List;
import java.util.UUID;

import org.apache.spark.rdd.RDD;
import org.apache.spark.sql.Row;
import org.apache.spark.sql.SQLContext;
import org.apache.spark.sql.sources.Filter;
import org.apache.spark.sql.types.DataTypes;
import org.apache.spark.sql.types.Metadata;
import org.apache.spark.sql.types.StructField;
import org.apache.spark.sql.types.StructType;

public class DSQueryStreamRelationWithRowIndex extends DSRelation {

    /**
     * Generated once per instance; the row-index column name depends on it staying the same.
     */
    private final String uuid = UUID.randomUUID().toString();

    DSQueryStreamRelationWithRowIndex(SQLContext sqlContext, DBOption dbOption) {
        super(sqlContext, dbOption);
    }

    @Override
    public RDD<Row> buildScan(String[] requiredColumns, Filter[] filters) {
        // The same schema, including the row-index column, goes to the RDD and to the partition
        // helper.
        StructType structType = schema();
        RDD<Row> result = (RDD) new RangedSqlRDDWithRowIndex(dbOption, requiredColumns, filters, structType,
                createPartitions(dbOption, requiredColumns, structType));
        return result;
    }

    /**
     * Partitions come from the row-index variant of RangedPartitionHelper rather than the plain
     * ranged one.
     */
    protected RangedSqlPartition[] createPartitions(DBOption dbOption, String[] requiredColumns, StructType structType) {
        return RangedPartitionHelper.createRangedWithRowIndexPartitions(dbOption, requiredColumns, structType);
    }

    @Override
    public StructType schema() {
        // Reads the table from ExecuteContext's cache DB instead of the DB resolved in the
        // constructor.
        DB db = ExecuteContext.getCacheDB();
        String tableName = dbOption.getValue(SparkSqlDataSource.Options.TableName);
        ReadableTable table = db.readTable(tableName);
        TableInfo tableInfo = table.getTableInfo();
        List<StructField> structFields = getStructFields(tableInfo);
        // For table "sales" the column is "sales__row_index__" followed by this instance's uuid.
        String rowIndexName = tableName + "__row_index__" + uuid;
        structFields.add(new StructField(rowIndexName, DataTypes.LongType, true, Metadata.empty()));
        return new StructType(structFields.toArray(new StructField[0]));
    }

}
