/*
 * Gives a table's schema with two extra nullable integer columns, __order and __partition, added
 * after its columns. Scanning and sizing come from DSRelation.
 */
package com.solberix.spider.sparksql.relation;

import com.solberix.spider.db.DB;
import com.solberix.spider.db.table.ReadableTable;
import com.solberix.spider.db.table.info.TableInfo;
import com.solberix.spider.direct.ExecuteContext;
import com.solberix.spider.sparksql.conf.DBOption;
import com.solberix.spider.sparksql.datasource.SparkSqlDataSource;

import java.util.List;

import org.apache.spark.sql.SQLContext;
import org.apache.spark.sql.types.DataTypes;
import org.apache.spark.sql.types.Metadata;
import org.apache.spark.sql.types.StructField;
import org.apache.spark.sql.types.StructType;

public class DSCreateRelation extends DSRelation {
    public DSCreateRelation(SQLContext sqlContext, DBOption dbOption) {
        super(sqlContext, dbOption);
    }

    @Override
    public StructType schema() {
        // Reads the table from ExecuteContext's cache DB rather than from the DB that the base
        // constructor resolved from the options.
        DB db = ExecuteContext.getCacheDB();
        ReadableTable table = db.readTable(dbOption.getValue(SparkSqlDataSource.Options.TableName));
        TableInfo tableInfo = table.getTableInfo();
        List<StructField> structFields = getStructFields(tableInfo);
        // Appended after every table column, so for a table with 3 columns these become positions
        // 3 and 4.
        structFields.add(new StructField("__order", DataTypes.IntegerType, true, Metadata.empty()));
        structFields.add(new StructField("__partition", DataTypes.IntegerType, true, Metadata.empty()));
        return new StructType(structFields.toArray(new StructField[0]));
    }
}
