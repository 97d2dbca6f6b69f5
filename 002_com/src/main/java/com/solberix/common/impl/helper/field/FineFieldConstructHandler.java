/*
 * Turns stored field descriptions into the business fields that configuration pages show. Both the
 * list path and the lookup path end in translateField(EntryInfo, Field), which does the building.
 * The list path walks only the used fields, while the id lookup also searches unused ones, so a
 * field missing from the list can still be found by its id.
 */
package com.solberix.common.impl.helper.field;

import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.foundation.utils.ServiceFieldIdUtils;
import com.solberix.spider.common.api.datasource.modify.TransferNameUtils;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.fieldinfo.Field;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.utils.FieldUtils;
import com.fr.stable.AssistUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * Builds the business fields the configuration pages show from a table's stored entry and field
 * info. A business field's id is the fine field id (table name and field name), its type the BI
 * column type of the stored type, and its transfer name the one the entry's escape map holds
 * for the stored field id.
 */
public final class FineFieldConstructHandler {

    private FineFieldConstructHandler() {
    }

    /**
     * One business field per used field, in stored order. Null infos give an empty list.
     */
    public static List<FineBusinessField> translateFields(EntryInfo entryInfo, FieldInfo fieldInfo) {
        List<FineBusinessField> result = new ArrayList<>();
        if (null == entryInfo || null == fieldInfo || null == fieldInfo.getFields()) {
            return result;
        }
        for (Field field : fieldInfo.getFields()) {
            // A null field among the stored fields gives an empty Optional and is skipped.
            translateField(entryInfo, field).ifPresent(result::add);
        }
        return result;
    }

    /**
     * The business field of the stored field with this id, looked up among all fields including
     * unused ones; empty when there is no such field.
     */
    public static Optional<FineBusinessField> translateField(EntryInfo entryInfo, FieldInfo fieldInfo, String fieldId) {
        if (null == entryInfo || null == fieldInfo || null == fieldInfo.getFieldsIncludingUnused()) {
            return Optional.empty();
        }
        for (Field field : fieldInfo.getFieldsIncludingUnused()) {
            // The first field whose id matches wins; null entries in the list are passed over.
            if (null != field && AssistUtils.equals(fieldId, field.getID())) {
                return translateField(entryInfo, field);
            }
        }
        return Optional.empty();
    }

    /**
     * Empty for a null entry or field. Size is 0 and enable is true; usable follows the stored
     * field (null counts as usable).
     */
    public static Optional<FineBusinessField> translateField(EntryInfo entryInfo, Field field) {
        if (null == entryInfo || null == field) {
            return Optional.empty();
        }
        // The entry's alias, not its id, goes into the fine field id, so the business field id
        // changes whenever the table's alias changes.
        String tableName = entryInfo.getAlias();
        // Testing for null first keeps the unboxing of isUsable from failing on a null value. Only
        // an explicit false makes the field unusable.
        boolean usable = null == field.isUsable() || field.isUsable();
        FineBusinessField businessField = new FineBusinessField(
                ServiceFieldIdUtils.createFineFieldId(tableName, field.getName()),
                field.getName(),
                FieldUtils.translateType(field.getType()),
                0,
                true,
                usable,
                TransferNameUtils.getFieldTransferName(entryInfo, field.getID()),
                field.getFieldGroupType());
        return Optional.of(businessField);
    }
}
