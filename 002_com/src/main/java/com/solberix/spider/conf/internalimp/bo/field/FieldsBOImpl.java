/*
 * Looks up field transfer names and field info for one session config bundle. Transfer-name maps
 * are read per table from the common manager's transname session and are keyed by real field ids.
 * A fine field id is first converted by translating its table part with the bundle's
 * IdNameTranslator. Every lookup goes through the bundle's ManagerBundle at call time, so the
 * managers must be set before these methods run.
 */
package com.solberix.spider.conf.internalimp.bo.field;

import com.solberix.spider.conf.internalimp.config.store.transname.TableFieldTransferName;
import com.solberix.spider.conf.structure.bo.SessionConfigBundle;
import com.solberix.spider.conf.structure.bo.field.FieldsBO;
import com.solberix.spider.conf.structure.bo.field.TableFieldsBO;
import com.solberix.spider.conf.structure.bo.table.TableBO;
import com.solberix.foundation.utils.ServiceFieldIdUtils;
import com.solberix.spider.common.api.datasource.modify.TransferNameUtils;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.utils.FieldIdUtils;

import java.util.Map;
import java.util.Optional;

/**
 * Field-level entry point bound to one session config bundle. It hands out per-table field views
 * and resolves field transfer names.
 */
public class FieldsBOImpl implements FieldsBO {

    private SessionConfigBundle configBundle;
    /**
     * Returned for every miss, so callers test for an empty string rather than null.
     */
    private String MISS_FIELD_TRANSFER_NAME = "";

    public FieldsBOImpl(SessionConfigBundle configBundle) {
        this.configBundle = configBundle;
    }


    @Override
    public TableFieldsBO tableFields(TableBO tableBO) {
        // A new view is built on each call, and nothing is cached in this object.
        return new TableFieldsBOImpl(tableBO.getTableId(), configBundle);
    }

    @Override
    public TableFieldsBO tableFields(FieldInfo fieldInfo) {
        return new TableFieldsBOImpl(fieldInfo, configBundle);
    }

    /**
     * Resolves a transfer name from a fine field id. The table part of that id is a name, and it
     * must be translated to the real table id before the lookup. Returns the empty marker, never
     * null, when the table cannot be translated, has no name map, or has no entry for the field.
     */
    @Override
    public String getFieldTransferNameByFineFieldId(String fineFieldId) {
        String tableName = FieldIdUtils.getTableIdByFieldID(fineFieldId);
        // The field name is decoded the same way getRealFieldId in DirectIdNameTranslator decodes
        // it, so both build the same real field id.
        String fieldName = ServiceFieldIdUtils.getDecodeFieldNameFromFineFieldId(fineFieldId);
        //convert TABLE_xxxx to real id
        String tableId = configBundle.getManagerBundle().getIdNameTranslator().getTableId(tableName);
        // A null table id means the translator has no entry for this name, and the lookup ends
        // with the empty marker.
        if (null != tableId) {
            Optional<TableFieldTransferName> tableFieldTransferName = getTableFieldTransferNameByTableId(tableId);
            if (tableFieldTransferName.isPresent()) {
                TableFieldTransferName nameMap = tableFieldTransferName.get();
                // The name map is keyed by real field ids, so the key is rebuilt from the
                // translated table id and the decoded field name.
                return Optional.ofNullable(nameMap.get(FieldIdUtils.createRealFieldId(tableId, fieldName))).orElse(MISS_FIELD_TRANSFER_NAME);
            }
        }
        return MISS_FIELD_TRANSFER_NAME;
    }

    /**
     * Same lookup for an id that already carries the real table id, so no translation step is
     * needed.
     */
    @Override
    public String getFieldTransferNameByFieldId(String fieldId) {
        // Pass only real field ids here, because fine ids need the translation done in
        // getFieldTransferNameByFineFieldId.
        String tableId = FieldIdUtils.getTableIdByFieldID(fieldId);
        Optional<TableFieldTransferName> tableFieldTransferName = getTableFieldTransferNameByTableId(tableId);
        if (tableFieldTransferName.isPresent()) {
            TableFieldTransferName nameMap = tableFieldTransferName.get();
            return Optional.ofNullable(nameMap.get(fieldId)).orElse(MISS_FIELD_TRANSFER_NAME);
        }
        return MISS_FIELD_TRANSFER_NAME;
    }

    /**
     * Empty when the transname session holds no map for this table.
     */
    private Optional<TableFieldTransferName> getTableFieldTransferNameByTableId(String tableId) {
        // Reads the transname session on every call, so results follow later changes to it.
        // getCommon must be set on the ManagerBundle.
        return Optional.ofNullable(configBundle.getManagerBundle().getCommon().getTransnameSession().getTableFieldTransferName(tableId));
    }

    /**
     * Result keys are rewritten to fine field ids using both the table id and the table name.
     * Empty when the table has no name map.
     */
    @Override
    public Optional<Map<String, String>> getFineFieldTransferNameMapByTable(TableBO tableBO) {
        String tableId = tableBO.getTableId();
        return getTableFieldTransferNameByTableId(tableId)
                .map(o -> {
                    // The translator is consulted only when a name map exists for the table,
                    // because map runs only on a present value.
                    String tableName = configBundle.getManagerBundle().getIdNameTranslator().getTableName(tableId);
                    return TransferNameUtils.getFineFieldIdTransferNameMap(
                            o.getFieldTransferNameMap(),
                            tableId,
                            tableName);
                });


    }

    @Override
    public Map<String, FieldInfo> getFieldInfoMap() {
        // No copy is made in this method, and whatever getAll returns is handed to the caller.
        return this.configBundle.getManagerBundle().getCommon().getFieldSession().getAll();
    }

    /**
     * Same source as getFieldInfoMap; no analysis-specific filtering happens here.
     */
    @Override
    public Map<String, FieldInfo> getFieldInfoMapForAnalysis() {
        return this.configBundle.getManagerBundle().getCommon().getFieldSession().getAll();
    }


}
