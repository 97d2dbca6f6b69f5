/*
 * Declares field lookups per table, transfer-name lookups by field id or fine field id, and field
 * info maps for the whole configuration, the last in both a plain and an analysis form.
 */
package com.solberix.spider.conf.structure.bo.field;

import com.solberix.spider.conf.structure.bo.table.TableBO;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;

import java.util.Map;
import java.util.Optional;

public interface FieldsBO {
    /**
     * Per-table access can start either from the table or from a FieldInfo.
     */
    TableFieldsBO tableFields(TableBO tableBO);

    TableFieldsBO tableFields(FieldInfo fieldInfo);

    /**
     * This looks up by fine field id. The next method looks up by field id.
     */
    String getFieldTransferNameByFineFieldId(String fineFieldId);

    String getFieldTransferNameByFieldId(String fieldId);

    /**
     * The result may be empty, so callers must handle the absent map.
     */
    Optional<Map<String, String>> getFineFieldTransferNameMapByTable(TableBO tableBO);

    /**
     * The analysis form follows below. There is no analysis form of the transfer-name lookups.
     */
    Map<String, FieldInfo> getFieldInfoMap();

    Map<String, FieldInfo> getFieldInfoMapForAnalysis();
}
