/*
 * Keeps translated display names for tables and their fields, taken from an EntryInfo's escape
 * map. Table translations go to tablestore keyed by the entry's alias. Field translations go to
 * fieldstore keyed by the entry id, as a TableFieldTransferName built from the escape map minus
 * the entry's own id. add writes one entry directly, while addAll gathers both maps first and
 * writes each store once.
 */
package com.solberix.spider.conf.internalimp.config.session;

import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.store.ConfStore;
import com.solberix.spider.conf.internalimp.config.store.transname.TableFieldTransferName;
import com.solberix.spider.conf.structure.config.session.TransnameOverallSession;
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
    public String getTableTransByName(String name) {
        return tablestore.get(name);
    }

    @Override
    public void add(EntryInfo entryInfo) {
        final Map<String, String> escapeMap = entryInfo.getEscapeMap();
        final String entryId = entryInfo.getId();
        final String alias = entryInfo.getAlias();

        Map<String, String> fieldTransferNameMap = getFieldTransferNameMap(escapeMap, entryId, alias);
        if (StringUtils.isNotEmpty(alias)) {
            // The table translation is the escape map's value under the entry id, falling back to
            // the alias itself. For example, alias Sales, id e1 and escapeMap {e1: Revenue, f1:
            // Amount} store Sales -> Revenue, while an escapeMap without e1 stores Sales -> Sales.
            tablestore.put(alias, escapeMap.getOrDefault(entryId, alias));
        }
        // Guarded separately from the alias, so an entry with an id but no alias still gets its
        // field translations, e.g. e1 -> {f1: Amount} for the map above.
        if (StringUtils.isNotEmpty(entryId)) {
            fieldstore.put(entryId, new TableFieldTransferName(fieldTransferNameMap));
        }
    }

    @Override
    public void addAll(Collection<EntryInfo> entryInfos) {
        if (CollectionUtils.isEmpty(entryInfos)) {
            return;
        }
        final Map<String, TableFieldTransferName> entryFieldTransferMap = new HashMap<>();
        final Map<String, String> entryTableTransferMap = new HashMap<>();
        for (EntryInfo entryInfo : entryInfos) {
            final Map<String, String> escapeMap = entryInfo.getEscapeMap();
            final String entryId = entryInfo.getId();
            final String alias = entryInfo.getAlias();

            Map<String, String> fieldTransferNameMap = getFieldTransferNameMap(escapeMap, entryId, alias);
            if (StringUtils.isNotEmpty(entryId)) {
                entryFieldTransferMap.put(entryId, new TableFieldTransferName(fieldTransferNameMap));
            }
            if (StringUtils.isNotEmpty(alias)) {
                // Two entries with the same alias leave only the later one's translation in the
                // batch.
                entryTableTransferMap.put(alias, escapeMap.getOrDefault(entryId, alias));
            }
        }
        tablestore.putAll(entryTableTransferMap);
        fieldstore.putAll(entryFieldTransferMap);
    }

    private Map<String, String> getFieldTransferNameMap(Map<String, String> escapeMap, String entryId, String alias) {
        Map<String, String> fieldTransferNameMap = new HashMap<>();
        for (Map.Entry<String, String> entry : escapeMap.entrySet()) {
            final String key = entry.getKey();
            // The entry-id key holds the table's own translation, so it is left out and only field
            // keys remain.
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

    @Override
    public void refresh() {

    }
}
