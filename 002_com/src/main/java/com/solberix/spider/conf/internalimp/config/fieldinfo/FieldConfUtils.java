/*
 * Static helpers behind the field-info persisters. Reading maps each FieldConf to a config-based
 * DefaultField, optionally wrapped as a DatabaseField with the conf's sqlType. Writing maps each
 * Field back to a new FieldConf. Reading keeps nulls in place while writing drops them, so an
 * array [a, null, b] becomes a two-element list and comes back as a two-element array.
 */
package com.solberix.spider.conf.internalimp.config.fieldinfo;

import com.solberix.constant.Type;
import com.solberix.common.internalimp.config.conf.fieldinfo.FieldConf;
import com.solberix.spider.common.api.structure.fieldinfo.DatabaseField;
import com.solberix.spider.common.api.structure.fieldinfo.DefaultField;
import com.solberix.spider.common.api.structure.fieldinfo.Field;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.data.NullUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts between persisted FieldConf lists and Field arrays in both directions.
 */
public class FieldConfUtils {
    /**
     * The stored field ids are kept, so no entry id is needed.
     */
    public static Field[] getDefaultField(List<FieldConf> fieldConfList) {
        return getDefaultField(fieldConfList, null);
    }

    public static Field[] getDefaultField(List<FieldConf> fieldConfList, String entryId) {
        if (NullUtils.isNull(fieldConfList)) {
            return null;
        }
        // Order is kept, and a null FieldConf becomes a null entry.
        return fieldConfList.stream().map(f -> toDefaultField(f, entryId)).toArray(Field[]::new);
    }

    public static Field[] getDatabaseField(List<FieldConf> fieldConfList, String entryId) {
        if (NullUtils.isNull(fieldConfList)) {
            return null;
        }
        // Handles nulls like getDefaultField: a list NullUtils calls null gives a null array, and
        // a null conf gives a null entry at the same position.
        return fieldConfList.stream().map(f -> toDatabaseField(f, entryId)).toArray(Field[]::new);
    }

    private static DatabaseField toDatabaseField(FieldConf fieldConf, String entryId) {
        if (NullUtils.isNull(fieldConf)) {
            return null;
        }
        DefaultField defaultField = toDefaultField(fieldConf, entryId);
        // The conf's sqlType is wrapped around the default field built from the same conf.
        return new DatabaseField(defaultField, Type.fromInt(fieldConf.getSqlType()));
    }

    private static DefaultField toDefaultField(FieldConf fieldConf, String entryId) {
        if (NullUtils.isNull(fieldConf)) {
            return null;
        }
        // entryId is not read here and the id always comes from the conf, so both getDefaultField
        // overloads build the same fields.
        return DefaultField.createFromConfig(fieldConf.getFieldId(), fieldConf.getName(), Type.fromInt(fieldConf.getType()), fieldConf.isUsable(), fieldConf.getFieldGroupType());
    }

    public static List<FieldConf> toFieldConfList(Field[] fields) {
        // Always returns a list: it is empty for null or empty input, and null fields are skipped.
        List<FieldConf> fieldConfList = new ArrayList<FieldConf>();
        if (CollectionUtils.isNotEmptyArray(fields)) {
            for (Field field : fields) {
                if (field != null) {
                    fieldConfList.add(toFieldConf(field));
                }
            }
        }
        return fieldConfList;
    }

    /**
     * There is no null check on field, so callers other than toFieldConfList must filter out nulls
     * first.
     */
    public static FieldConf toFieldConf(Field field) {
        FieldConf fieldConf = new FieldConf();
        fieldConf.setFieldId(field.getID());
        fieldConf.setName(field.getName());
        // The field's type must be non-null. sqlType is set only when present; otherwise the conf
        // keeps its own default.
        fieldConf.setType(field.getType().toInt());
        fieldConf.setUsable(field.isUsable());
        fieldConf.setFieldGroupType(field.getFieldGroupType());
        // When sqlType is left unset, getDatabaseField later passes the conf's unset sqlType value
        // to Type.fromInt.
        if (null != field.getSqlType()) {
            fieldConf.setSqlType(field.getSqlType().toInt());
        }
        return fieldConf;
    }
}
