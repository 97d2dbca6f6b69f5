/*
 * Contract for reading, writing and removing the EntryInfoExtraInfo of tables, one table at a time
 * or all at once.
 */
package com.solberix.spider.conf.structure.config.session;

import com.solberix.spider.common.api.structure.extra.EntryInfoExtraInfo;

import java.util.List;

/**
 * Extra info per table id; update and delete report success through their boolean result.
 */
public interface EntryInfoExtraInfoSession {
    List<EntryInfoExtraInfo> getAllEntryInfoExtraInfo();

    boolean updateEntryInfoExtraInfo(EntryInfoExtraInfo entryInfoExtraInfo);

    EntryInfoExtraInfo getEntryInfoExtraInfo(String tableId);

    boolean deleteEntryInfoExtraInfo(String tableId);
}
