/*
 * Builds field metadata for an old ETL entry from its output field definitions. It creates one
 * field per definition under the entry id, carrying its name, type, used flag and group type. A
 * null list gives field info with no fields.
 */
package com.solberix.burger.etl.impl.helper;

import com.solberix.spider.common.api.structure.entryinfo.oldetl.OldETLField;
import com.solberix.spider.common.api.structure.fieldinfo.DefaultField;
import com.solberix.spider.common.api.structure.fieldinfo.Field;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfoImpl;

import java.util.List;

public class OldETLUtils {
    public static FieldInfo createFieldInfo(String entryId, List<OldETLField> afterFields) {
        Field[] fields;
        if (afterFields != null) {
            fields = afterFields.stream().map(afterField -> DefaultField.create(
                    entryId, afterField.getName(), afterField.getType(), afterField.isUsed(), afterField.getGroupType()))
                    .toArray(Field[]::new);
        } else {
            fields = new Field[0];
        }
        return FieldInfoImpl.create(entryId, fields);
    }
}
