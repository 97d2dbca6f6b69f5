/*
 * Builder-style contract for producing an edited entry info. Each setter returns a modifier so
 * calls can chain, and getModified yields the resulting entry info.
 */
package com.solberix.spider.common.api.datasource;

import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.variable.parameter.Param;

import java.util.Map;

public interface EntryInfoModifier {
    /**
     * By default the old entry is ignored and this modifier is returned unchanged.
     */
    default EntryInfoModifier updateEntryInfoWithOldEntry(EntryInfo oldEntryInfo) {
        return this;
    }

    EntryInfoModifier setId(String id);

    EntryInfoModifier setName(String name);

    EntryInfoModifier setCreatorName(String creatorName);

    EntryInfoModifier setDefaultValueMap(Map<String, Param> defaultValueMap);

    EntryInfoModifier setConfigCreatedTime(long configCreatedTime);

    EntryInfoModifier setConfigUpdateTime(long configUpdateTime);

    EntryInfoModifier setDataUpdateTime(long dataUpdateTime);

    EntryInfoModifier updateEntryInfoTransferName(String transferName);

    EntryInfoModifier setEscapeMap(Map<String, String> escapeMap);

    EntryInfo getModified();
}
