/*
 * Writes one Spark partition of rows into the named table of the named database, opening one
 * writable table handle per partition. The constructor captures the driver's client properties so
 * that call, running on an executor, can merge them back before the database is resolved.
 */
package com.solberix.spider.sparksql.function;

import com.solberix.config.ClientConfig;
import com.solberix.spider.db.DB;
import com.solberix.spider.db.table.WritableTable;
import com.solberix.spider.direct.ExecuteContext;
import com.solberix.spider.sparksql.row.utils.RowUtils;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.spark.api.java.function.ForeachPartitionFunction;
import org.apache.spark.sql.Row;

public class DatasetAppendRow implements ForeachPartitionFunction<Row> {
    private final String dbName;
    private final String tableName;
    private final ConcurrentHashMap<String, String> properties;

    public DatasetAppendRow(String dbName, String tableName) {
        this.dbName = dbName;
        this.tableName = tableName;
        properties = ClientConfig.INSTANCE.getPROPERTIES();
    }

    @Override
    public void call(Iterator<Row> t) {
        // Merging must come before getDB so the database lookup sees the driver's settings.
        ClientConfig.INSTANCE.merge(properties);
        final DB dataBase = ExecuteContext.getDB(dbName);
        WritableTable writeTable = dataBase.openWritableTable(tableName);
        while (t.hasNext()) {
            Row row = t.next();
            Object[] values = RowUtils.getValues(row);
            // Rows whose values come back as null are skipped rather than appended.
            if (values != null) {
                writeTable.appendRow(com.solberix.spider.db.table.row.Row.Default.create(values));
            }
        }
        // Commits once after every row is appended; an empty partition still opens and commits the
        // table.
        writeTable.commitWithoutMerging();
    }
}
