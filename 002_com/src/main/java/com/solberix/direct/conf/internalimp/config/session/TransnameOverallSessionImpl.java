/*
 * Builds two lookup stores from entry infos. The table store maps an entry's alias to the
 * escape-map value under the entry id, or to the alias itself when that key is absent. The field
 * store maps the entry id to the rest of its escape map. add writes one entry straight to both
 * stores; addAll first collects all entries into two maps and then writes each store with a single
 * putAll. Entries with an empty alias or id are left out of the matching store.
 */
package com.solberix.direct.conf.internalimp.config.session;

import com.solberix.direct.conf.internalimp.config.store.transname.TableFieldTransferName;
import com.solberix.direct.conf.structure.config.session.TransnameOverallSession;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.store.ConfStore;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.StringUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class TransnameOverallSessionImpl implements TransnameOverallSession {
    private ConfStore<String, String> tablestore;
    private ConfStore<String, TableFieldTransferName> fieldstore;

    public TransnameOverallSessionImpl(ConfStore<String, String> tablestore, ConfStore<String, TableFieldTransferName> fieldstore) {
        this.tablestore = tablestore;
        this.fieldstore = fieldstore;
    }

    @Override
    public Map<String, String> getTableTransMap() {
        return tablestore.getAll();
    }

    @Override
    public String getTableTransByName(String tableName) {
        return tablestore.get(tableName);
    }


    @Override
    public void add(EntryInfo entryInfo) {
        // A null escape map throws NullPointerException in getFieldTransferNameMap before either
        // store is written.
        Map<String, String> escapeMap = entryInfo.getEscapeMap();
        String entryId = entryInfo.getId();
        String alias = entryInfo.getAlias();

        Map<String, String> fieldTransferNameMap = getFieldTransferNameMap(escapeMap, entryId, alias);
        // Example: id t1, alias Orders, escape map {t1: Order list, f1: Amount} gives Orders →
        // Order list in the table store and t1 → {f1: Amount} in the field store. Without the t1
        // key, Orders maps to Orders.
        if (StringUtils.isNotEmpty(alias)) {
            tablestore.put(alias, escapeMap.getOrDefault(entryId, alias));
        }
        if (StringUtils.isNotEmpty(entryId)) {
            fieldstore.put(entryId, new TableFieldTransferName(fieldTransferNameMap));
        }
    }

    @Override
    public void addAll(Collection<EntryInfo> entryInfos) {
        // A null or empty collection returns without touching either store.
        if (CollectionUtils.isEmpty(entryInfos)) {
            return;
        }
        Map<String, TableFieldTransferName> entryFieldTransferMap = new HashMap<>();
        Map<String, String> entryTableTransferMap = new HashMap<>();
        // In a batch, a later entry with the same id or alias overwrites an earlier one before the
        // stores are written.
        for (EntryInfo entryInfo : entryInfos) {
            Map<String, String> escapeMap = entryInfo.getEscapeMap();
            String entryId = entryInfo.getId();
            String alias = entryInfo.getAlias();
            Map<String, String> fieldTransferNameMap = getFieldTransferNameMap(escapeMap, entryId, alias);

            if (StringUtils.isNotEmpty(entryId)) {
                entryFieldTransferMap.put(entryId, new TableFieldTransferName(fieldTransferNameMap));
            }
            if (StringUtils.isNotEmpty(alias)) {
                entryTableTransferMap.put(alias, escapeMap.getOrDefault(entryId, alias));
            }
        }
        tablestore.putAll(entryTableTransferMap);
        fieldstore.putAll(entryFieldTransferMap);
    }

    /**
     * 当存在"ID0xxx: ID0xxxxxx"这样的 键值关系时， 既表转义名的关系，会导致查询字段时出现"ID0xxx: ID0xxxxxx.ID0xxx"这样的异常结果
     */
    private Map<String, String> getFieldTransferNameMap(Map<String, String> escapeMap, String entryId, String alias) {
        // Copies into a new map, so the entry's own escape map stays unchanged; only the pair
        // whose key equals entryId is skipped.
        Map<String, String> fieldTransferNameMap = new HashMap<>();
        for (Map.Entry<String, String> entry : escapeMap.entrySet()) {
            String key = entry.getKey();
            if (!CompareUtils.isEqual(key, entryId)) {
                fieldTransferNameMap.put(entry.getKey(), entry.getValue());
            }
        }
        return fieldTransferNameMap;
    }

    @Override
    public TableFieldTransferName getTableFieldTransferName(String tableId) {
        return fieldstore.get(tableId);
    }

    /**
     * Does nothing: all data lives in the two stores, so there is no cached state to reload.
     */
    @Override
    public void refresh() {

    }
}
