/*
 * Holds the metadata shared by entry configurations: ids, names, escape, parameter and
 * field-usability maps, and three timestamps. Each property sits in a config holder labelled by
 * @Identifier. Every getter and setter here only reads or writes its own holder, so the values
 * live in the holders and not in plain fields. Subclasses such as AnalysisEntryInfoConf add their
 * own holders and report a driver type.
 */
package com.solberix.common.internalimp.config.conf.entryinfo;

import com.solberix.common.internalimp.config.conf.entryinfo.parameter.DirectParamImplConf;
import com.solberix.spider.conf.structure.config.conf.EntryInfoConf;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.config.holder.impl.MapConf;
import com.fr.config.holder.impl.ObjectMapConf;
import com.fr.config.utils.UniqueKey;

import java.util.HashMap;
import java.util.Map;

/**
 * Until a setter runs, the strings read as empty, the maps as the empty HashMaps given to their
 * holders, and the three timestamps as 0.
 */
public abstract class AbstractEntryInfoConf extends UniqueKey implements EntryInfoConf {
    //entry机器唯一id
    @Identifier("entryId")
    private Conf<String> entryId = Holders.simple("");
    //entry传到web端显示用id
    @Identifier("transferName")
    private Conf<String> transferName = Holders.simple("");
    //强制转换属性名称Map
    @Identifier("escapeMap")
    private MapConf<Map<String, String>> escapeMap = Holders.map(new HashMap<String, String>(), String.class, String.class);
    //entry名字
    @Identifier("name")
    private Conf<String> name = Holders.simple("");
    //创建者名字
    @Identifier("creatorName")
    private Conf<String> creatorName = Holders.simple("");
    //自定义参数默认值
    @Identifier("defaultValueMap")
    private ObjectMapConf<Map<String, DirectParamConf>> defaultValueMap = Holders.objMap(new HashMap<String, DirectParamConf>(), String.class, DirectParamConf.class);
    //自定义参数数据存储map
    @Identifier("parameterMap")
    private ObjectMapConf<Map<String, DirectParamImplConf>> parameterMap = Holders.objMap(new HashMap<String, DirectParamImplConf>(), String.class, DirectParamImplConf.class);
    //字段可用性map
    @Identifier("fieldUsableMap")
    private MapConf<Map<String, Boolean>> fieldUsableMap = Holders.map(new HashMap<String, Boolean>(), String.class, Boolean.class);
    //entry创建时间
    @Identifier("createdTime")
    private Conf<Long> createdTime = Holders.simple(0L);
    //最后一次保存时间
    @Identifier("lastUpdateTime")
    private Conf<Long> lastUpdateTime = Holders.simple(0L);
    //数据最后一次更新时间
    @Identifier("dataUpdateTime")
    private Conf<Long> dataUpdateTime = Holders.simple(0L);


    /**
     * entryId, name, creatorName and transferName are independent holders, and setting one never
     * touches another, so a new entry needs each one set separately.
     */
    public void setEntryId(String entryId) {
        this.entryId.set(entryId);
    }

    @Override
    public String getEntryId() {
        return this.entryId.get();
    }

    public void setName(String name) {
        this.name.set(name);
    }

    @Override
    public String getName() {
        return this.name.get();
    }

    public void setCreatorName(String creatorName) {
        this.creatorName.set(creatorName);
    }

    @Override
    public String getCreatorName() {
        return this.creatorName.get();
    }

    public void setTransferName(String transfer_name) {
        this.transferName.set(transfer_name);
    }

    @Override
    public String getTransferName() {
        return this.transferName.get();
    }

    public void setEscapeMap(Map<String, String> escapeMap) {
        this.escapeMap.set(escapeMap);
    }

    @Override
    public Map<String, String> getEscapeMap() {
        return this.escapeMap.get();
    }

    /**
     * The raw Map cast lets a map declared with DirectParamImplConf values be stored in a holder
     * typed for DirectParamConf values. Java generics are invariant, so the types would not match
     * without the cast.
     */
    @SuppressWarnings("unchecked")
    public void setDefaultValueMap(Map<String, DirectParamImplConf> defaultValueMap) {
        this.defaultValueMap.set((Map) defaultValueMap);
    }

    @Override
    public Map<String, DirectParamConf> getDefaultValueMap() {
        // Values come back typed as DirectParamConf, whatever value type the setter was given.
        return this.defaultValueMap.get();
    }

    /**
     * Unlike setDefaultValueMap, this holder is typed for DirectParamImplConf values, so no cast
     * is needed.
     */
    public void setParameterMap(Map<String, DirectParamImplConf> parameterMap) {
        this.parameterMap.set(parameterMap);
    }

    @Override
    public Map<String, DirectParamImplConf> getParameterMap() {
        return this.parameterMap.get();
    }

    public void setFieldUsableMap(Map<String, Boolean> fieldUsableMap) {
        this.fieldUsableMap.set(fieldUsableMap);
    }

    @Override
    public Map<String, Boolean> getFieldUsableMap() {
        return this.fieldUsableMap.get();
    }

    /**
     * Times are plain long values, and this class checks neither their unit nor their order
     * against the other timestamps.
     */
    public void setCreatedTime(long createdTime) {
        this.createdTime.set(createdTime);
    }

    @Override
    public long getCreatedTime() {
        // Unboxes the holder's Long, which reads 0 until setCreatedTime runs.
        return createdTime.get();
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime.set(lastUpdateTime);
    }

    @Override
    public long getLastUpdateTime() {
        return lastUpdateTime.get();
    }

    public void setDataUpdateTime(long dataUpdateTime) {
        this.dataUpdateTime.set(dataUpdateTime);
    }

    @Override
    public long getDataUpdateTime() {
        return dataUpdateTime.get();
    }
}
