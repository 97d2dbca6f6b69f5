/*
 * Base for entry-info configurations that keeps every EntryInfoConf property in a holder built by
 * Holders and tagged with @Identifier, so each getter and setter is a single get or set on its
 * holder. Defaults are empty strings, empty maps and 0 for the three times. getDriverType is left
 * to subclasses such as AnalysisEntryInfoConf. ConfAnalysisEntryInfoConf reads these values
 * through the interface instead of extending this class.
 */
package com.solberix.direct.persist.conf.entryinfo;

import com.solberix.direct.persist.conf.entryinfo.parameter.DirectParamImplConf;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.holder.impl.MapConf;
import com.fr.config.holder.impl.ObjectMapConf;
import com.fr.config.utils.UniqueKey;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractEntryInfoConf extends UniqueKey implements EntryInfoConf {
    @Identifier("entryId")
    private Conf<String> entryId = Holders.simple("");
    @Identifier("transferName")
    private Conf<String> transferName = Holders.simple("");
    /**
     * The key and value classes are passed beside the empty HashMap because type erasure leaves
     * the map instance with no record of its element types.
     */
    @Identifier("escapeMap")
    private MapConf<Map<String, String>> escapeMap = Holders.map(new HashMap<String, String>(), String.class, String.class);
    @Identifier("name")
    private Conf<String> name = Holders.simple("");
    @Identifier("creatorName")
    private Conf<String> creatorName = Holders.simple("");
    /**
     * Typed for DirectParamConf values, although setDefaultValueMap takes a map with
     * DirectParamImplConf values.
     */
    @Identifier("defaultValueMap")
    private ObjectMapConf<Map<String, DirectParamConf>> defaultValueMap = Holders.objMap(new HashMap<String, DirectParamConf>(), String.class, DirectParamConf.class);
    /**
     * Unlike the default-value holder, this one is declared with DirectParamImplConf values, so
     * its getter and setter need no cast.
     */
    @Identifier("parameterMap")
    private ObjectMapConf<Map<String, DirectParamImplConf>> parameterMap = Holders.objMap(new HashMap<String, DirectParamImplConf>(), String.class, DirectParamImplConf.class);
    @Identifier("fieldUsableMap")
    private MapConf<Map<String, Boolean>> fieldUsableMap = Holders.map(new HashMap<String, Boolean>(), String.class, Boolean.class);
    /**
     * The three time holders start at 0L, and the long getters unbox the stored Long, so a time
     * that was never set reads as 0.
     */
    @Identifier("createdTime")
    private Conf<Long> createdTime = Holders.simple(0L);
    @Identifier("lastUpdateTime")
    private Conf<Long> lastUpdateTime = Holders.simple(0L);
    @Identifier("dataUpdateTime")
    private Conf<Long> dataUpdateTime = Holders.simple(0L);

    public void setEntryId(String entryId) {
        this.entryId.set(entryId);
    }

    @Override
    public String getEntryId() {
        return entryId.get();
    }

    public void setName(String name) {
        this.name.set(name);
    }


    @Override
    public String getName() {
        return name.get();
    }

    public void setCreatorName(String creatorName) {
        this.creatorName.set(creatorName);
    }

    @Override
    public String getCreatorName() {
        return creatorName.get();
    }

    public void setTransferName(String transferName) {
        this.transferName.set(transferName);
    }

    @Override
    public String getTransferName() {
        return transferName.get();
    }

    public void setEscapeMap(Map<String, String> escapeMap) {
        this.escapeMap.set(escapeMap);
    }

    @Override
    public Map<String, String> getEscapeMap() {
        return escapeMap.get();
    }

    public void setDefaultValueMap(Map<String, DirectParamImplConf> defaultValueMap) {
        // The raw Map cast is what lets a map declared with DirectParamImplConf values be stored
        // in the holder typed for DirectParamConf values; getDefaultValueMap then returns those
        // entries under the DirectParamConf type.
        this.defaultValueMap.set((Map) defaultValueMap);
    }

    @Override
    public Map<String, DirectParamConf> getDefaultValueMap() {
        return defaultValueMap.get();
    }

    public void setParameterMap(Map<String, DirectParamImplConf> parameterMap) {
        this.parameterMap.set(parameterMap);
    }

    @Override
    public Map<String, DirectParamImplConf> getParameterMap() {
        return parameterMap.get();
    }

    public void setFieldUsableMap(Map<String, Boolean> fieldUsableMap) {
        this.fieldUsableMap.set(fieldUsableMap);
    }

    @Override
    public Map<String, Boolean> getFieldUsableMap() {
        return fieldUsableMap.get();
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime.set(createdTime);
    }

    @Override
    public long getCreatedTime() {
        return this.createdTime.get();
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime.set(lastUpdateTime);
    }

    @Override
    public long getLastUpdateTime() {
        return this.lastUpdateTime.get();
    }

    public void setDataUpdateTime(long dataUpdateTime) {
        this.dataUpdateTime.set(dataUpdateTime);
    }

    @Override
    public long getDataUpdateTime() {
        return this.dataUpdateTime.get();
    }
}
