/*
 * An RDD over ranged SQL partitions that adds no behavior of its own. It passes the database
 * option, projected columns, pushed-down filters, schema and partitions straight to RangedSqlRDD.
 */
package com.solberix.spider.sparksql.struct.internalRow.rowindex;

import com.solberix.spider.sparksql.conf.DBOption;
import com.solberix.spider.sparksql.struct.internalRow.RangedSqlPartition;
import com.solberix.spider.sparksql.struct.internalRow.RangedSqlRDD;

import org.apache.spark.sql.sources.Filter;
import org.apache.spark.sql.types.StructType;

public class RangedSqlRDDWithRowIndex extends RangedSqlRDD {

    public RangedSqlRDDWithRowIndex(DBOption dbOption, String[] columnNames, Filter[] filters, StructType schema, RangedSqlPartition[] partitions) {
        super(dbOption, columnNames, filters, schema, partitions);

    }


}
