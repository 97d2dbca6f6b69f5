/*
 * Exposes the cached table as a DSRelation whose schema ends with an extra nullable long column
 * named __row_index__. It is scanned through SqlRDDWithRowIndex over the parent's partitions, and
 * load code 9 selects it.
 */
package com.solberix.spider.sparksql.relation;

import com.solberix.spider.db.DB;
import com.solberix.spider.db.table.ReadableTable;
import com.solberix.spider.db.table.info.TableInfo;
import com.solberix.spider.direct.ExecuteContext;
import com.solberix.spider.sparksql.conf.DBOption;
import com.solberix.spider.sparksql.datasource.SparkSqlDataSource;
import com.solberix.spider.sparksql.struct.internalRow.SqlRDDWithRowIndex;

import java.util.List;

import org.apache.spark.rdd.RDD;
import org.apache.spark.sql.Row;
import org.apache.spark.sql.SQLContext;
import org.apache.spark.sql.sources.Filter;
import org.apache.spark.sql.types.DataTypes;
import org.apache.spark.sql.types.Metadata;
import org.apache.spark.sql.types.StructField;
import org.apache.spark.sql.types.StructType;

public class DSRelationWithRowIndex extends DSRelation {

    public DSRelationWithRowIndex(SQLContext sqlContext, DBOption dbOption) {
        super(sqlContext, dbOption);
    }

    @Override
    public RDD<Row> buildScan(String[] requiredColumns, Filter[] filters) {
        // schema() is recomputed here, so table info is read from the cache DB on every scan.
        return (RDD) new SqlRDDWithRowIndex(dbOption, requiredColumns, filters, schema(), createPartitions(dbOption));
    }

    /**
     * Table columns come from TableInfo through the parent's getStructFields, and __row_index__ is
     * appended last. A table column already named __row_index__ would therefore appear twice.
     */
    @Override
    public StructType schema() {
        DB db = ExecuteContext.getCacheDB();
        ReadableTable table = db.readTable(dbOption.getValue(SparkSqlDataSource.Options.TableName));
        TableInfo tableInfo = table.getTableInfo();
        List<StructField> structFields = getStructFields(tableInfo);
        structFields.add(new StructField("__row_index__", DataTypes.LongType, true, Metadata.empty()));
        return new StructType(structFields.toArray(new StructField[0]));
    }
}
