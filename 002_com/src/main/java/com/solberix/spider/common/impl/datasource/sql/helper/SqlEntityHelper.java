/*
 * Builds SQL text for database-table entries and maps result-set column metadata to the positions
 * of requested fields. The SQL methods resolve a Dialect from the entry's data source name and
 * pass it, with schema and table name, to a DatabaseTranslator. initSql also passes the chosen
 * fields and always stores the result. checkSql fills in SQL only when it is empty, and
 * getDBTableQuery returns the table query without storing it. checkColumnIndex takes its dialect
 * from the caller.
 */
package com.solberix.spider.common.impl.datasource.sql.helper;

import com.solberix.base.dialect.DialectClass;
import com.solberix.connection.DbNameConnectionCreator;
import com.solberix.spider.common.api.structure.entryinfo.sql.DatabaseEntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.sql.SqlEntryInfo;
import com.solberix.utils.DirectDialectUtils;
import com.solberix.utils.StringUtils;
import com.fr.data.core.db.ColumnInformation;
import com.fr.data.core.db.dialect.Dialect;
import com.fr.engine.database.DatabaseTranslator;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.jooq.Field;

public class SqlEntityHelper {

    public static void initSql(DatabaseEntryInfo entryInfo, Field[] fields) {
        // Overwrites any SQL already on the entry, unlike checkSql.
        DatabaseTranslator translator = DatabaseTranslator.create(getDialect(entryInfo.getDataSourceName()), entryInfo.getSchema(), entryInfo.getDbTableName(), fields);
        entryInfo.setSql(translator.translate());
    }

    public static void checkSql(SqlEntryInfo sqlEntry) {
        // Only a DatabaseEntryInfo with empty SQL is filled; other SqlEntryInfo kinds are left as
        // they are. The translator here gets no field list.
        if (StringUtils.isEmpty(sqlEntry.getSql()) && sqlEntry instanceof DatabaseEntryInfo) {
            DatabaseEntryInfo databaseEntryInfo = (DatabaseEntryInfo) sqlEntry;
            DatabaseTranslator translator = DatabaseTranslator.create(getDialect(sqlEntry.getDataSourceName()), databaseEntryInfo.getSchema(), databaseEntryInfo.getDbTableName());
            databaseEntryInfo.setSql(translator.translate());
        }
    }

    public static String getDBTableQuery(DatabaseEntryInfo databaseEntryInfo) {
        DatabaseTranslator translator = DatabaseTranslator.create(getDialect(databaseEntryInfo.getDataSourceName()), databaseEntryInfo.getSchema(), databaseEntryInfo.getDbTableName());
        return translator.getQueryTable();
    }

    private static Dialect getDialect(String dbName) {
        // A new DbNameConnectionCreator runs on every call, so each SQL method pays for one
        // dialect lookup; its duration goes to the debug log.
        long time = System.currentTimeMillis();
        Dialect dialect = new DbNameConnectionCreator(dbName).getDialect();
        FineLoggerFactory.getLogger().debug("SqlEntityHelper.getDialect cost: " + (System.currentTimeMillis() - time) + " ms");
        return dialect;
    }

    public static int[] checkColumnIndex(ColumnInformation[] metaInfos, Dialect dialect, List<com.solberix.api.criterion.field.Field> columns) {
        List<String> names;
        // For these dialects the requested names are lower-cased before lookup; all other dialects
        // match names exactly as given, since the map keys below are compared case-sensitively.
        if (DirectDialectUtils.equalsClass(dialect, DialectClass.INFORMIX) ||
                DirectDialectUtils.equalsClass(dialect, DialectClass.IMPALA) ||
                DirectDialectUtils.equalsClass(dialect, DialectClass.TRANSWARP) ||
                DirectDialectUtils.equalsClass(dialect, DialectClass.GBASE8S) ||
                DirectDialectUtils.equalsClass(dialect, DialectClass.HIVE) ||
                DirectDialectUtils.equalsClass(dialect, DialectClass.REDSHIFT) ||
                DirectDialectUtils.equalsClass(dialect, DialectClass.ODPS)) {
            names = columns.stream()
                    .map(f -> f.getName().toLowerCase())
                    .collect(Collectors.toList());
        } else {
            names = columns.stream()
                    .map(com.solberix.api.criterion.field.Field::getName)
                    .collect(Collectors.toList());
        }
        List<String> metaName = new ArrayList<>();
        for (ColumnInformation metaInfo : metaInfos) {
            metaName.add(metaInfo.getColumnName());
        }
        int[] interests = null;
        try {
            // Maps each metadata column name to its index. Collectors.toMap throws on duplicate
            // names, and offset::get yields null for an unknown name, which fails on unboxing to
            // int; either failure lands in the catch.
            Map<String, Integer> offset = IntStream.range(0, metaName.size())
                    .boxed()
                    .collect(Collectors.toMap(metaName::get, Function.identity()));
            // Entry i is the metadata index of requested column i: metadata [b, a, c] with columns
            // [a, c] gives [1, 2].
            interests = names.stream()
                    .mapToInt(offset::get)
                    .toArray();
        } catch (Throwable ignore) {
            // 当metaName不能找到一一映射的names时，只能获取前N个结果集进行回写
            interests = IntStream.range(0, columns.size())
                    .boxed()
                    .mapToInt(value -> value)
                    .toArray();
        }
        // On the fallback path the result is just 0..columns.size()-1, e.g. [0, 1] for two
        // columns, whatever the metadata order; its length always equals columns.size().
        return interests;
    }
}
