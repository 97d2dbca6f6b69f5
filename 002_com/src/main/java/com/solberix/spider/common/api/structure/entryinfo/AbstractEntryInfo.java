/*
 * Base state for business-model tables. Subclasses add their own fields and getType, and they
 * extend equals and hashCode by calling super first. equals compares class, id, name, creator,
 * escape map and default values but not the three timestamps, and hashCode uses the same fields,
 * so equal entries hash alike.
 */
package com.solberix.spider.common.api.structure.entryinfo;

import com.solberix.spider.common.api.structure.variable.parameter.Param;
import com.fr.stable.AssistUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the fields every entry shares. The name set through setName is what getAlias returns.
 */
public abstract class AbstractEntryInfo implements EntryInfo {
    private String id;
    private String name;
    private String creatorName;
    /**
     * Starts empty, but setEscapeMap stores whatever it is given, null included, so readers such
     * as TransferNameUtils check for null.
     */
    private Map<String, String> escapeMap = new HashMap<String, String>();
    /**
     * Default parameter values keyed by string; like escapeMap, the setter stores the given map as
     * passed, not a copy, and may store null.
     */
    private Map<String, Param> defaultValueMap = new HashMap<String, Param>();
    private long configCreatedTime;
    private long configUpdateTime;
    private long dataUpdateTime;

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getAlias() {
        // Returns the field that setName writes, so alias and name are the same value.
        return name;
    }

    @Override
    public String getCreatorName() {
        return creatorName;
    }

    @Override
    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    @Override
    public Map<String, String> getEscapeMap() {
        return escapeMap;
    }

    @Override
    public void setEscapeMap(Map<String, String> escapeMap) {
        this.escapeMap = escapeMap;
    }

    @Override
    public Map<String, Param> getDefaultValueMap() {
        return defaultValueMap;
    }

    @Override
    public void setDefaultValueMap(Map<String, Param> defaultValueMap) {
        this.defaultValueMap = defaultValueMap;
    }

    @Override
    public long getConfigCreatedTime() {
        return configCreatedTime;
    }

    @Override
    public void setConfigCreatedTime(long configCreatedTime) {
        this.configCreatedTime = configCreatedTime;
    }

    @Override
    public long getConfigUpdateTime() {
        return configUpdateTime;
    }

    @Override
    public void setConfigUpdateTime(long configUpdateTime) {
        this.configUpdateTime = configUpdateTime;
    }

    @Override
    public long getDataUpdateTime() {
        return dataUpdateTime;
    }

    @Override
    public void setDataUpdateTime(long dataUpdateTime) {
        this.dataUpdateTime = dataUpdateTime;
    }

    /**
     * The three timestamps are left out: an entry whose data was refreshed is still the same
     * configuration.
     */
    @Override
    public boolean equals(Object o) {
        // Uses getClass rather than instanceof, so an Excel entry never equals an old ETL entry
        // with the same base fields, and the casts in subclass equals run only after this check
        // passes.
        return o != null && o.getClass() == getClass()
                && AssistUtils.equals(id, ((AbstractEntryInfo) o).id)
                && AssistUtils.equals(name, ((AbstractEntryInfo) o).name)
                && AssistUtils.equals(creatorName, ((AbstractEntryInfo) o).creatorName)
                && AssistUtils.equals(escapeMap, ((AbstractEntryInfo) o).escapeMap)
                && AssistUtils.equals(defaultValueMap, ((AbstractEntryInfo) o).defaultValueMap);
    }

    @Override
    public int hashCode() {
        // Built from exactly the fields that equals compares, so entries that differ only in
        // timestamps share a hash.
        return AssistUtils.hashCode(id, name, creatorName, escapeMap, defaultValueMap);
    }
}
