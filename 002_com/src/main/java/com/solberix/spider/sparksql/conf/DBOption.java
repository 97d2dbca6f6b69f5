/*
 * Holds the options for the Spark SQL data source: client-wide properties from ClientConfig plus
 * per-query parameters. Parameters arrive through the merge methods, and lookups then read them by
 * key. findDB uses the DBName and DBPath parameters to choose which DB to open. The class is
 * Serializable, so Spark can ship it with tasks, and both maps must hold serializable contents.
 */
package com.solberix.spider.sparksql.conf;

import com.solberix.config.ClientConfig;
import com.solberix.spider.db.DB;
import com.solberix.spider.db.platform.Platform;
import com.solberix.spider.direct.ExecuteContext;
import com.solberix.spider.sparksql.datasource.SparkSqlDataSource;
import com.solberix.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.apache.spark.sql.sources.v2.DataSourceOptions;

import scala.Serializable;
import scala.Tuple2;
import scala.collection.Iterator;

/**
 * This class wraps the db info for the spark sql data source provider
 *
 */
public class DBOption implements Serializable {
    /**
     * Taken from the ClientConfig singleton when the option object is created.
     */
    private final Map<String, String> propertiesMap = ClientConfig.INSTANCE.getPROPERTIES();
    /**
     * Keys are meant to be lowercase so that lookups ignore case.
     */
    private final Map<String, String> parametersMap = new HashMap<>();

    public DBOption(scala.collection.immutable.Map<String, String> param) {
        merge(param);
    }

    public DBOption() {
    }

    /**
     * Lowercases each key. A later merge overwrites an earlier value with the same key.
     */
    public void merge(scala.collection.immutable.Map<String, String> param) {
        Iterator<Tuple2<String, String>> iterator = param.iterator();
        while (iterator.hasNext()) {
            Tuple2<String, String> tuple2 = iterator.next();
            parametersMap.put(tuple2._1().toLowerCase(), tuple2._2());
        }
    }

    public void merge(DataSourceOptions options) {
        parametersMap.putAll(options.asMap());
    }

    public Map<String, String> getPropertiesMap() {
        return propertiesMap;
    }

    /**
     * Lowercases the key before the lookup, so "DBName" and "dbname" find the same entry.
     */
    public String getValue(String key) {
        return parametersMap.get(key.toLowerCase());
    }

    /**
     * A missing key gives null, which parseInt rejects, so both missing and unparsable values
     * return the default. For example, "42" gives 42 and "abc" gives defaultValue.
     */
    public int getInt(String key, int defaultValue) {
        String value = getValue(key);
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Uses the constant's name as the key, e.g. Options.DBName is looked up as "dbname".
     */
    public int getInt(Enum<?> key, int defaultValue) {
        return getInt(key.name(), defaultValue);
    }

    public String getValue(Enum<?> key) {
        return getValue(key.name());
    }

    /**
     * Opens a platform DB only when both name and path are non-empty. Otherwise it returns the
     * cached DB of the current ExecuteContext.
     */
    public DB findDB() {
        DB db;
        String dbName = getValue(SparkSqlDataSource.Options.DBName);
        String dbPath = getValue(SparkSqlDataSource.Options.DBPath);
        if (StringUtils.isNotEmpty(dbName) && StringUtils.isNotEmpty(dbPath)) {
            db = Platform.getPlatform().getDB(dbPath, dbName);
        } else {
            db = ExecuteContext.getCacheDB();
        }
        return db;
    }
}
