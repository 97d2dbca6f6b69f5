/*
 * Reads and writes the shown names of a table and its fields, kept in one escape map per table.
 * The table's own shown name sits under the table id and each field's under the key
 * FieldIdUtils.createRealFieldId builds from table id and field name. updateEscapeMap fills the
 * map from a business table. The two analysis methods convert between that key form and the field
 * ids of an analysis table, in opposite directions. checkSameFieldName reads the same names back
 * through TransferNameUtils to refuse clashes.
 */
package com.solberix.common.api.helper;

import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.common.api.vo.table.FineAnalysisTable;
import com.solberix.common.api.vo.table.FineBusinessTable;
import com.solberix.spider.common.api.datasource.modify.TransferNameUtils;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.analysis.DefaultAnalysisEntryInfo;
import com.solberix.spider.common.api.structure.fieldinfo.Field;
import com.solberix.spider.utils.FieldIdUtils;
import com.solberix.utils.StringUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The shown names of a table and its fields, kept in the escape map of the table: the table's
 * under the table id, each field's under its engine field id.
 */
public class TransferNameHelper {

    /**
     * Only static methods; no instances.
     */
    private TransferNameHelper() {
    }

    /**
     * Puts the shown names of the table and of its fields into the map. A shown name that is empty
     * or equal to the name is taken out.
     */
    public static Map<String, String> updateEscapeMap(Map<String, String> escapeMap, String entryId, FineBusinessTable table) {
        // With a null map a new HashMap is filled and returned. Otherwise the caller's map is
        // changed in place and the same instance comes back, so callers passing null must use the
        // return value.
        Map<String, String> result = escapeMap == null ? new HashMap<String, String>() : escapeMap;
        // The table entry goes first, keyed by the plain entry id; field entries follow under
        // derived keys.
        TransferNameUtils.updateTransferName(table.getTransferName(), result, entryId, table.getName());
        List<FineBusinessField> fields = table.getFields();
        if (fields != null) {
            for (FineBusinessField field : fields) {
                // A field id cannot be built without a name, so null fields and unnamed fields are
                // skipped and any old entry for them stays untouched.
                if (field == null || StringUtils.isEmpty(field.getName())) {
                    continue;
                }
                TransferNameUtils.updateTransferName(field.getTransferName(), result,
                        FieldIdUtils.createRealFieldId(entryId, field.getName()), field.getName());
            }
        }
        return result;
    }

    /**
     * The shown names of the fields of an analysis table, by engine field id.
     */
    public static Map<String, String> getEscapeMapByAnalysisTableFieldsMap(FineAnalysisTable table, String entryId) {
        // Always a fresh map, so unlike updateEscapeMap nothing is removed here; only differing
        // names are added.
        Map<String, String> result = new HashMap<>();
        Map<String, String> fieldsMap = table.getFieldsMap();
        if (fieldsMap == null) {
            return result;
        }
        for (Map.Entry<String, String> entry : fieldsMap.entrySet()) {
            // Skips null keys and empty shown names, so such a field gets no entry at all.
            if (entry.getKey() == null || StringUtils.isEmpty(entry.getValue())) {
                continue;
            }
            String fieldName = FieldIdUtils.getDecodeFieldNameFromFineFieldId(entry.getKey());
            // A shown name equal to the decoded field name is not recorded. Example: key for field
            // "sales" with value "sales" adds nothing, while value "Revenue" adds one entry.
            if (!entry.getValue().equals(fieldName)) {
                result.put(FieldIdUtils.createRealFieldId(entryId, fieldName), entry.getValue());
            }
        }
        return result;
    }

    /**
     * The shown names of the fields of an analysis table, by field id made of table name and field
     * name, in the order of the escape map.
     */
    public static Map<String, String> getAnalysisTableFielsMapByEscapeMap(DefaultAnalysisEntryInfo entryInfo) {
        Map<String, String> result = new LinkedHashMap<>();
        Map<String, String> escapeMap = entryInfo.getEscapeMap();
        if (escapeMap == null) {
            return result;
        }
        for (Map.Entry<String, String> entry : escapeMap.entrySet()) {
            String key = entry.getKey();
            // Skips the table's own shown name, which is keyed by the bare table id, and entries
            // whose key does not belong to this table.
            if (key == null || key.equals(entryInfo.getId()) || !entryInfo.getId().equals(FieldIdUtils.getTableIdByFieldID(key))) {
                continue;
            }
            String fieldName = FieldIdUtils.getFieldNameFromRealFieldId(key);
            // Keys are rebuilt with the alias rather than the id, and the LinkedHashMap keeps the
            // escape map's iteration order.
            result.put(FieldIdUtils.createFineFieldId(entryInfo.getAlias(), fieldName), entry.getValue());
        }
        return result;
    }

    /**
     * Refuses fields whose shown names are the same, since users could not tell them apart.
     */
    public static void checkSameFieldName(EntryInfo entryInfo, Field[] fields) {
        if (fields == null) {
            return;
        }
        Set<String> names = new HashSet<>();
        for (Field field : fields) {
            if (field == null) {
                continue;
            }
            // The shown name is looked up by field id in the escape map of entryInfo.
            String transferName = TransferNameUtils.getFieldTransferName(entryInfo, field.getID());
            // Without a shown name the field's own name counts, so a shown name equal to another
            // field's raw name also clashes.
            String name = StringUtils.isEmpty(transferName) ? field.getName() : transferName;
            // Set.add returns false for a name already seen. Example: field "a" shown as "Amount"
            // and an unrenamed field "Amount" fail on the second one; null fields are skipped.
            if (!names.add(name)) {
                throw new IllegalArgumentException("table " + entryInfo.getAlias() + " has two fields named " + name);
            }
        }
    }
}
