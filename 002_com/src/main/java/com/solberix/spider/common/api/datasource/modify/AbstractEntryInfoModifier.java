/*
 * Holds the common entry info fields as editable state for a modifier. The constructor snapshots
 * them from an origin, and the chaining setters overwrite them. Subclasses build a fresh entry
 * info in getModified, calling updateValues to write these fields onto it before adding their own.
 */
package com.solberix.spider.common.api.datasource.modify;

import com.solberix.spider.common.api.datasource.EntryInfoModifier;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.variable.parameter.Param;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractEntryInfoModifier<T extends EntryInfo> implements EntryInfoModifier {

    protected String id;
    protected String name;
    protected String creatorName;
    protected Map<String, String> escapeMap;
    protected Map<String, Param> defaultValueMap;
    protected long configCreatedTime;
    protected long configUpdateTime;
    protected long dataUpdateTime;


    /**
     * The name is seeded from the origin's alias. Both maps are copied into new HashMaps, so edits
     * here never reach the origin's maps, though the Param values themselves are shared.
     */
    public AbstractEntryInfoModifier(@NotNull T origin) {
        this.id = origin.getId();
        this.name = origin.getAlias();
        this.creatorName = origin.getCreatorName();
        this.escapeMap = getHashMap(origin.getEscapeMap());
        this.defaultValueMap = getHashMap(origin.getDefaultValueMap());
        this.configCreatedTime = origin.getConfigCreatedTime();
        this.configUpdateTime = origin.getConfigUpdateTime();
        this.dataUpdateTime = origin.getDataUpdateTime();
    }

    /**
     * Null becomes an empty map, so map fields set through these helpers are never null. Entries
     * are copied shallowly.
     */
    protected static <K, V> HashMap<K, V> getHashMap(Map<K, V> m) {
        return null == m ? new HashMap<>() : new HashMap<>(m);
    }

    /**
     * Same null rule, keeping insertion order.
     */
    protected static <K, V> LinkedHashMap<K, V> getLinkedMap(LinkedHashMap<K, V> m) {
        return null == m ? new LinkedHashMap<>() : new LinkedHashMap<>(m);
    }

    /**
     * Same rule for lists: null gives an empty ArrayList.
     */
    protected static <K> ArrayList<K> getArrayList(List<K> l) {
        return null == l ? new ArrayList<>() : new ArrayList<>(l);
    }

    @Override
    public AbstractEntryInfoModifier<T> setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public AbstractEntryInfoModifier<T> setName(String name) {
        this.name = name;
        return this;
    }


    @Override
    public AbstractEntryInfoModifier<T> setCreatorName(String creatorName) {
        this.creatorName = creatorName;
        return this;
    }


    @Override
    public AbstractEntryInfoModifier<T> setDefaultValueMap(Map<String, Param> defaultValueMap) {
        this.defaultValueMap = getHashMap(defaultValueMap);
        return this;
    }

    @Override
    public AbstractEntryInfoModifier<T> setConfigCreatedTime(long configCreatedTime) {
        this.configCreatedTime = configCreatedTime;
        return this;
    }

    @Override
    public AbstractEntryInfoModifier<T> setConfigUpdateTime(long configUpdateTime) {
        this.configUpdateTime = configUpdateTime;
        return this;
    }

    @Override
    public AbstractEntryInfoModifier<T> setDataUpdateTime(long dataUpdateTime) {
        this.dataUpdateTime = dataUpdateTime;
        return this;
    }

    @Override
    public AbstractEntryInfoModifier<T> updateEntryInfoTransferName(String transferName) {
        // Uses the id and name current at call time, so call setId and setName first if the new
        // values should take part.
        TransferNameUtils.updateTransferName(transferName, escapeMap, id, name);
        return this;
    }

    @Override
    public AbstractEntryInfoModifier<T> setEscapeMap(Map<String, String> escapeMap) {
        this.escapeMap = getHashMap(escapeMap);
        return this;
    }


    /**
     * Writes all eight common fields onto the target and returns it. The maps are passed as the
     * modifier's own instances, so a later setter that replaces a map does not affect an entry
     * info already produced.
     */
    protected EntryInfo updateValues(EntryInfo entryInfo) {
        entryInfo.setId(id);
        entryInfo.setName(name);
        entryInfo.setCreatorName(creatorName);
        entryInfo.setDefaultValueMap(defaultValueMap);
        entryInfo.setConfigCreatedTime(configCreatedTime);
        entryInfo.setConfigUpdateTime(configUpdateTime);
        entryInfo.setDataUpdateTime(dataUpdateTime);
        entryInfo.setEscapeMap(escapeMap);
        return entryInfo;
    }

    /**
     * 使用复制后覆盖的方式获得modified的数据。
     */
    @Override
    public abstract T getModified();

}
