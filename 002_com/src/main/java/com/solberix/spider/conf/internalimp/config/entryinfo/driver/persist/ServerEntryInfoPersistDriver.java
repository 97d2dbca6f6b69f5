/*
 * Converts server entries between JSON bytes, runtime entry objects and TableDataInfoConf. The
 * stored form holds only the common fields plus the source name under "sourceTableName". persist
 * accepts a ServerInfo, while parse, parseToConf and toEntryInfo all work with TableDataInfo. As a
 * result, bytes written from a ServerInfo are read back as a TableDataInfo.
 */
package com.solberix.spider.conf.internalimp.config.entryinfo.driver.persist;

import com.solberix.spider.conf.internalimp.config.entryinfo.driver.persist.utils.EntryInfoPersistHelper;
import com.solberix.spider.conf.internalimp.config.store.entryinfo.conf.EntryInfoConfUtils;
import com.solberix.spider.conf.structure.config.entryinfo.driver.PersistDriver;
import com.solberix.spider.conf.structure.config.conf.EntryInfoConf;
import com.solberix.common.internalimp.config.conf.entryinfo.server.TableDataInfoConf;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.server.ServerInfo;
import com.solberix.spider.common.api.structure.entryinfo.server.TableDataInfo;
import com.fr.json.JSONObject;

/**
 * Persists server entries. persist writes a ServerInfo, but parse and toEntryInfo always build a
 * TableDataInfo, and parseToConf casts to TableDataInfo.
 */
public class ServerEntryInfoPersistDriver implements PersistDriver {
    @Override
    public byte[] persist(EntryInfo entryInfo) {
        // The cast requires a ServerInfo, and its getSourceName value is the only field added
        // beyond the common ones.
        ServerInfo serverInfo = (ServerInfo) entryInfo;
        JSONObject jo = EntryInfoPersistHelper.createJsonByEntryInfo(serverInfo);
        // parse reads this key back, so the two key strings must stay the same.
        jo.put("sourceTableName", serverInfo.getSourceName());
        return EntryInfoPersistHelper.parseBytesFromJson(jo);
    }

    @Override
    public EntryInfo parse(byte[] bytes) {
        JSONObject jo = EntryInfoPersistHelper.parseJSONFromBytes(bytes);
        TableDataInfo tableDataInfo = new TableDataInfo();
        EntryInfoPersistHelper.parseAbstractEntryInfo(tableDataInfo, jo);
        // optString lets bytes without this key still parse.
        tableDataInfo.setSourceName(jo.optString("sourceTableName"));
        return tableDataInfo;
    }

    @Override
    public EntryInfoConf parseToConf(EntryInfo entryInfo) {
        TableDataInfoConf conf = new TableDataInfoConf();
        // Entries produced by parse and toEntryInfo are TableDataInfo, so this cast holds for
        // them.
        TableDataInfo info = (TableDataInfo) entryInfo;
        EntryInfoConfUtils.initConfByEntryInfo(info, conf);
        conf.setSourceName(info.getSourceName());
        return conf;
    }

    @Override
    public EntryInfo toEntryInfo(EntryInfoConf conf) {
        TableDataInfo info = new TableDataInfo();
        // The conf must be a TableDataInfoConf. The source name is copied unchanged, so running
        // parseToConf and then toEntryInfo keeps it.
        TableDataInfoConf tableDataInfoConf = (TableDataInfoConf) conf;
        EntryInfoConfUtils.initEntryInfoByConf(info, tableDataInfoConf);
        info.setSourceName(tableDataInfoConf.getSourceName());
        return info;
    }
}
