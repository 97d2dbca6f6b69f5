/*
 * Declares how EntryInfo is saved and restored, either as raw bytes or as an EntryInfoConf, with
 * each pair of methods running in opposite directions.
 */
package com.solberix.spider.conf.structure.config.entryinfo.driver;

import com.solberix.spider.conf.structure.config.conf.EntryInfoConf;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;

/**
 * Two round trips for EntryInfo: bytes via persist and parse, and EntryInfoConf via parseToConf
 * and toEntryInfo.
 */
public interface PersistDriver {
    byte[] persist(EntryInfo entryInfo);

    EntryInfo parse(byte[] content);

    EntryInfoConf parseToConf(EntryInfo entryInfo);

    EntryInfo toEntryInfo(EntryInfoConf conf);
}
