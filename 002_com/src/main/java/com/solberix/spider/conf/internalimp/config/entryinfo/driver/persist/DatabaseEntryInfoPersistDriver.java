/*
 * Converts a database entry between three forms: JSON bytes for storage, the runtime
 * DatabaseEntryInfo, and DatabaseEntryInfoConf. persist and parse form a pair over the keys "sql",
 * "dataLinkName", "schema" and "dbTableName", on top of the common keys handled by
 * EntryInfoPersistHelper. parseToConf and toEntryInfo form a second pair over the conf object.
 * Every method handles the shared fields first and then the four database fields, so a new
 * database field needs a line in all four methods to survive both round trips.
 */
package com.solberix.spider.conf.internalimp.config.entryinfo.driver.persist;

import com.solberix.spider.conf.internalimp.config.entryinfo.driver.persist.utils.EntryInfoPersistHelper;
import com.solberix.spider.conf.internalimp.config.store.entryinfo.conf.EntryInfoConfUtils;
import com.solberix.spider.conf.structure.config.entryinfo.driver.PersistDriver;
import com.solberix.spider.conf.structure.config.conf.EntryInfoConf;
import com.solberix.common.internalimp.config.conf.entryinfo.sql.DatabaseEntryInfoConf;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.sql.DatabaseEntryInfo;
import com.fr.json.JSONObject;

/**
 * Persist driver for DatabaseEntryInfo. Common entry info fields go through EntryInfoPersistHelper
 * and EntryInfoConfUtils, and the data source, schema, table and SQL are added on top.
 */
public class DatabaseEntryInfoPersistDriver implements PersistDriver {
    @Override
    public byte[] persist(EntryInfo entryInfo) {
        // The JSON is built from the common fields before the cast, so an entry that is not a
        // DatabaseEntryInfo gets through createJsonByEntryInfo and then fails at the cast with
        // ClassCastException.
        JSONObject jo = EntryInfoPersistHelper.createJsonByEntryInfo(entryInfo);
        DatabaseEntryInfo dbEntryInfo = (DatabaseEntryInfo) entryInfo;
        jo.put("sql", dbEntryInfo.getSql());
        // The data source name is stored under "dataLinkName" and parse reads that key back into
        // setDbName, so both sides must use the same key.
        jo.put("dataLinkName", dbEntryInfo.getDataSourceName());
        jo.put("schema", dbEntryInfo.getSchema());
        jo.put("dbTableName", dbEntryInfo.getDbTableName());
        return EntryInfoPersistHelper.parseBytesFromJson(jo);

    }

    @Override
    public EntryInfo parse(byte[] bytes) {
        DatabaseEntryInfo entryInfo = new DatabaseEntryInfo();
        JSONObject jo = EntryInfoPersistHelper.parseJSONFromBytes(bytes);
        // Common fields are filled first, and the database-specific keys are read after them;
        // missing keys come back through optString's default.
        EntryInfoPersistHelper.parseAbstractEntryInfo(entryInfo, jo);
        entryInfo.setDbName(jo.optString("dataLinkName"));
        entryInfo.setSchema(jo.optString("schema"));
        entryInfo.setDbTableName(jo.optString("dbTableName"));
        entryInfo.setSql(jo.optString("sql"));
        return entryInfo;
    }

    @Override
    public EntryInfoConf parseToConf(EntryInfo entryInfo) {
        // The cast requires a DatabaseEntryInfo, which is what parse and toEntryInfo both return.
        DatabaseEntryInfo dbEntrtInfo = (DatabaseEntryInfo) entryInfo;
        DatabaseEntryInfoConf conf = new DatabaseEntryInfoConf();
        // Shared entry info fields are copied before the database-specific ones.
        EntryInfoConfUtils.initConfByEntryInfo(dbEntrtInfo, conf);
        conf.setDbTableName(dbEntrtInfo.getDbTableName());
        conf.setSchema(dbEntrtInfo.getSchema());
        conf.setDbName(dbEntrtInfo.getDataSourceName());
        conf.setSql(dbEntrtInfo.getSql());

        return conf;
    }

    @Override
    public EntryInfo toEntryInfo(EntryInfoConf conf) {
        DatabaseEntryInfo dbEntryInfo = new DatabaseEntryInfo();
        // The conf must be a DatabaseEntryInfoConf. Its dbName goes to setDbName, which matches
        // parseToConf storing getDataSourceName under dbName, so the data source survives a conf
        // round trip.
        DatabaseEntryInfoConf dbConf = (DatabaseEntryInfoConf) conf;
        EntryInfoConfUtils.initEntryInfoByConf(dbEntryInfo, dbConf);
        dbEntryInfo.setDbTableName(dbConf.getDbTableName());
        dbEntryInfo.setSchema(dbConf.getSchema());
        dbEntryInfo.setSql(dbConf.getSql());
        dbEntryInfo.setDbName(dbConf.getDbName());
        return dbEntryInfo;
    }
}
