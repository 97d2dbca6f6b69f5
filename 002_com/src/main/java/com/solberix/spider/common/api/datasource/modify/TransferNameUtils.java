/*
 * Reads and writes transfer names in an entry's escape map, and rekeys a table's field transfer
 * names by fine field id. The two-argument updateTransferName copies the map before editing, which
 * leaves the entry untouched, while the four-argument one edits the given map in place. All of
 * these methods treat a null map as holding no names.
 */
package com.solberix.spider.common.api.datasource.modify;

import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.utils.FieldIdUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Transfer (display) names kept in an entry's escape map: the table's under the table id, each
 * field's under its real field id.
 */
public class TransferNameUtils {

    /**
     * @return the table's transfer name, null when it has none
     */
    public static String getTransferName(EntryInfo entryInfo) {
        Map<String, String> escapeMap = entryInfo.getEscapeMap();
        // Keyed by the entry's own id, the same key that updateTransferName writes.
        return escapeMap == null ? null : escapeMap.get(entryInfo.getId());
    }

    /**
     * @return the field's transfer name, null when it has none
     */
    public static String getFieldTransferName(EntryInfo entryInfo, String fieldId) {
        Map<String, String> escapeMap = entryInfo.getEscapeMap();
        return escapeMap == null ? null : escapeMap.get(fieldId);
    }

    /**
     * @return a copy of the entry's escape map with the table's transfer name set
     */
    public static Map<String, String> updateTransferName(EntryInfo entryInfo, String transferName) {
        // The copy leaves the entry's own map unchanged; the caller has to store the result, for
        // example through setEscapeMap, for it to take effect.
        Map<String, String> escapeMap = entryInfo.getEscapeMap() == null
                ? new HashMap<String, String>() : new HashMap<String, String>(entryInfo.getEscapeMap());
        updateTransferName(transferName, escapeMap, entryInfo.getId(), entryInfo.getAlias());
        return escapeMap;
    }

    /**
     * Sets the transfer name of the table (id, name) in the escape map, in place. An empty transfer
     * name, or one equal to the table name, removes it.
     */
    public static void updateTransferName(String transferName, Map<String, String> escapeMap, String id, String name) {
        if (escapeMap == null) {
            return;
        }
        // Example: for a table named Sales, a transfer name of null, empty or Sales removes the
        // id's entry, while Revenue is stored under the id.
        if (transferName == null || transferName.isEmpty() || transferName.equals(name)) {
            escapeMap.remove(id);
        } else {
            escapeMap.put(id, transferName);
        }
    }

    /**
     * @return the field transfer names of the table (keyed by real field id), keyed by fine field
     * id (table name and field name)
     */
    public static Map<String, String> getFineFieldIdTransferNameMap(Map<String, String> fieldTransferNameMap, String tableId, String tableName) {
        // Returned even when the input is null, so callers never get null back.
        Map<String, String> result = new HashMap<String, String>();
        if (fieldTransferNameMap == null) {
            return result;
        }
        for (Map.Entry<String, String> entry : fieldTransferNameMap.entrySet()) {
            String key = entry.getKey();
            // Null keys are skipped and produce no entry.
            if (key == null) {
                continue;
            }
            // keys are real field ids of this table; a key of another form is taken as the name
            String fieldName = tableId.equals(FieldIdUtils.getTableIdByFieldID(key))
                    ? FieldIdUtils.getFieldNameFromRealFieldId(key) : key;
            result.put(FieldIdUtils.createFineFieldId(tableName, fieldName), entry.getValue());
        }
        return result;
    }
}
