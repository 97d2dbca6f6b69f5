/*
 * Turns each stored FieldConf straight into a config-based DefaultField, and rebuilds fields
 * parsed from JSON the same way, so every Field it yields comes from createFromConfig. It plugs
 * into AbstractFieldInfoPersist by overriding getFieldList and parseJsonField, and leaves JSON
 * writing to the base class. One shared instance is reached through getInstance.
 */
package com.solberix.spider.conf.internalimp.config.fieldinfo;

import com.solberix.constant.Type;
import com.solberix.common.internalimp.config.conf.fieldinfo.FieldConf;
import com.solberix.common.internalimp.config.conf.fieldinfo.FieldInfoConf;
import com.solberix.spider.common.api.structure.fieldinfo.DefaultField;
import com.solberix.spider.common.api.structure.fieldinfo.Field;
import com.solberix.utils.data.NullUtils;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;

import java.util.List;

/**
 * Variant where every field is built through createFromConfig, so the stored id is the one used.
 */
public class CommonFieldInfoPersist extends AbstractFieldInfoPersist {
    private static CommonFieldInfoPersist INSTANCE;

    private CommonFieldInfoPersist() {
    }

    /**
     * The instance is created on the first call.
     */
    public static CommonFieldInfoPersist getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new CommonFieldInfoPersist();
        }
        return INSTANCE;
    }

    @Override
    protected Field[] getFieldList(FieldInfoConf conf) {
        // conf must be non-null. When NullUtils reports the FieldConf list as null, the result is
        // a null array rather than an empty one.
        return getCommonField(conf.getFieldConf());
    }

    private static Field[] getCommonField(List<FieldConf> fieldConfList) {
        if (NullUtils.isNull(fieldConfList)) {
            return null;
        }
        // A null FieldConf becomes a null entry at the same position in the array.
        return fieldConfList.stream().map(CommonFieldInfoPersist::toCommonField).toArray(Field[]::new);
    }

    private static Field toCommonField(FieldConf fieldConf) {
        if (NullUtils.isNull(fieldConf)) {
            return null;
        }
        return DefaultField.createFromConfig(fieldConf.getFieldId(), fieldConf.getName(), Type.fromInt(fieldConf.getType()), fieldConf.isUsable(), fieldConf.getFieldGroupType());
    }

    @Override
    protected Field parseJsonField(String entryId, JSONObject jsonObject) {
        // super.parseJsonField must return a non-null field, or the rebuild below throws
        // NullPointerException.
        Field field = super.parseJsonField(entryId, jsonObject);
        // Rebuilds the parsed field through createFromConfig with its own id, so fields first
        // created from entryId also come back config-based.
        return DefaultField.createFromConfig(field.getID(), field.getName(), field.getType(), field.isUsable(), field.getFieldGroupType());
    }

    @Override
    protected JSONObject createFieldJson(Field field) throws JSONException {
        // This only delegates to the base, so the JSON written here has the base format and no
        // extra keys.
        return super.createFieldJson(field);
    }
}
