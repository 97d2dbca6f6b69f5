/*
 * Contract that every table type of the business model implements. AbstractEntryInfo holds the
 * shared state and leaves getType to subclasses such as the Excel and old ETL entries, each of
 * which returns its own driver type.
 */
package com.solberix.spider.common.api.structure.entryinfo;

import com.solberix.base.driver.DriverType;
import com.solberix.spider.common.api.structure.variable.parameter.Param;

import java.util.Map;

/**
 * A table of the business model: its id, display name (alias), creator, type, translations,
 * default parameter values and the config/data timestamps.
 */
public interface EntryInfo {

    String getId();

    void setId(String id);

    /**
     * The name is read back through getAlias.
     */
    void setName(String name);

    String getAlias();

    String getCreatorName();

    void setCreatorName(String creatorName);

    DriverType getType();

    /**
     * Transfer names keyed by table id and by real field id, as TransferNameUtils reads them; may
     * be null.
     */
    Map<String, String> getEscapeMap();

    void setEscapeMap(Map<String, String> escapeMap);

    Map<String, Param> getDefaultValueMap();

    void setDefaultValueMap(Map<String, Param> defaultValueMap);

    long getConfigCreatedTime();

    void setConfigCreatedTime(long configCreatedTime);

    long getConfigUpdateTime();

    void setConfigUpdateTime(long configUpdateTime);

    long getDataUpdateTime();

    void setDataUpdateTime(long dataUpdateTime);
}
