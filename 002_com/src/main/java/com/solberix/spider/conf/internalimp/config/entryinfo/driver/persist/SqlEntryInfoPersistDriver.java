/*
 * Converts SQL entries between JSON bytes, runtime objects and SqlEntryInfoConf. It stores the
 * common fields plus the SQL text and the data source name. The database driver works the same way
 * but also has schema and table name. Writing takes a SqlEntryInfo, while reading from bytes or
 * from a conf always builds a SqlInfo. The data source name is kept under "dataLinkName" in JSON
 * and under dbName in the conf.
 */
package com.solberix.spider.conf.internalimp.config.entryinfo.driver.persist;

import com.solberix.spider.conf.internalimp.config.entryinfo.driver.persist.utils.EntryInfoPersistHelper;
import com.solberix.spider.conf.internalimp.config.store.entryinfo.conf.EntryInfoConfUtils;
import com.solberix.spider.conf.structure.config.entryinfo.driver.PersistDriver;
import com.solberix.spider.conf.structure.config.conf.EntryInfoConf;
import com.solberix.common.internalimp.config.conf.entryinfo.sql.SqlEntryInfoConf;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.sql.SqlEntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.sql.SqlInfo;
import com.fr.json.JSONObject;

/**
 * Persists SQL entries. persist needs a SqlEntryInfo, while parse and toEntryInfo build a SqlInfo,
 * which parseToConf casts to.
 */
public class SqlEntryInfoPersistDriver implements PersistDriver {
    @Override
    public byte[] persist(EntryInfo entryInfo) {
        // As in the database driver, the common fields are put into the JSON before the cast to
        // SqlEntryInfo.
        JSONObject jo = EntryInfoPersistHelper.createJsonByEntryInfo(entryInfo);
        SqlEntryInfo sqlInfo = (SqlEntryInfo) entryInfo;
        jo.put("sql", sqlInfo.getSql());
        // The data source name is stored under "dataLinkName" and read back into setDbName, so
        // both sides must use this key.
        jo.put("dataLinkName", sqlInfo.getDataSourceName());
        return EntryInfoPersistHelper.parseBytesFromJson(jo);
    }

    @Override
    public EntryInfo parse(byte[] bytes) {
        JSONObject jo = EntryInfoPersistHelper.parseJSONFromBytes(bytes);
        SqlInfo sqlInfo = new SqlInfo();
        EntryInfoPersistHelper.parseAbstractEntryInfo(sqlInfo, jo);
        // getString is used here, unlike the optString reads for the common fields.
        sqlInfo.setDbName(jo.getString("dataLinkName"));
        sqlInfo.setSql(jo.getString("sql"));
        return sqlInfo;
    }

    @Override
    public EntryInfoConf parseToConf(EntryInfo entryInfo) {
        SqlInfo sqlInfo = (SqlInfo) entryInfo;
        SqlEntryInfoConf conf = new SqlEntryInfoConf();
        EntryInfoConfUtils.initConfByEntryInfo(sqlInfo, conf);
        // The conf keeps the data source name under dbName, the same mapping used for the JSON
        // key.
        conf.setDbName(sqlInfo.getDataSourceName());
        conf.setSql(sqlInfo.getSql());
        return conf;
    }

    @Override
    public EntryInfo toEntryInfo(EntryInfoConf conf) {
        // The conf must be a SqlEntryInfoConf. Its dbName goes to setDbName, which reverses
        // parseToConf's getDataSourceName to setDbName mapping.
        SqlEntryInfoConf sqlConf = (SqlEntryInfoConf) conf;
        SqlInfo sqlInfo = new SqlInfo();
        EntryInfoConfUtils.initEntryInfoByConf(sqlInfo, sqlConf);
        sqlInfo.setSql(sqlConf.getSql());
        sqlInfo.setDbName(sqlConf.getDbName());
        return sqlInfo;
    }
}
