/*
 * Declares the conversions for entry metadata: from the entry object to raw bytes and back, and
 * between the entry object and its persisted configuration form.
 */
package com.solberix.direct.conf.structure.config.entryinfo.driver;

import com.solberix.direct.persist.conf.entryinfo.EntryInfoConf;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;

public interface PersistDriver {
    byte[] persist(EntryInfo entryInfo);

    EntryInfo parse(byte[] content);

    EntryInfoConf parseToConf(EntryInfo entryInfo);

    EntryInfo toEntryInfo(EntryInfoConf conf);
}
