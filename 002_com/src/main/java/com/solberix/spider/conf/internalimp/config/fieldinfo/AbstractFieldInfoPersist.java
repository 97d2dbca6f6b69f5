/*
 * Converts a FieldInfo to and from two forms: UTF-8 JSON bytes and the FieldInfoConf configuration
 * object. parse and persist pass through parseJsonFieldInfo and parseJsonField on the way in, and
 * through createFieldInfoJson and createFieldJson on the way out. Both directions read and write
 * the same keys, so the output of persist can be fed back to parse. parseConf and toConf hand the
 * per-field mapping to FieldConfUtils. Each step is protected, so a subclass can change one level
 * of the mapping and keep the rest.
 */
package com.solberix.spider.conf.internalimp.config.fieldinfo;

import com.solberix.common.internalimp.config.conf.fieldinfo.FieldConf;
import com.solberix.common.internalimp.config.conf.fieldinfo.FieldInfoConf;
import com.solberix.constant.Constants;
import com.solberix.constant.Type;
import com.solberix.exception.EngineException;
import com.solberix.spider.common.api.structure.fieldinfo.DefaultField;
import com.solberix.spider.common.api.structure.fieldinfo.Field;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfoImpl;
import com.solberix.spider.conf.structure.config.fieldinfo.FieldInfoPersist;
import com.solberix.utils.StringUtils;
import com.solberix.utils.data.NullUtils;
import com.fr.json.JSONArray;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;

import java.nio.charset.StandardCharsets;
import java.util.List;

public abstract class AbstractFieldInfoPersist implements FieldInfoPersist {

    @Override
    public FieldInfo parse(byte[] bytes) {
        try {
            String str = new String(bytes, StandardCharsets.UTF_8);
            JSONObject jsonObject = new JSONObject(str);
            return parseJsonFieldInfo(jsonObject);
        } catch (JSONException e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            // Any JSON failure, including a missing "fields" array, is logged and rethrown as an
            // EngineException with this fixed message, whatever the real cause was.
            throw new EngineException("illegal Field type found");
        }
    }

    protected FieldInfo parseJsonFieldInfo(JSONObject jsonObject) throws JSONException {
        // entryId is optional and defaults to the empty string, and that value is passed to every
        // field and to FieldInfoImpl.create.
        String entryId = "";
        if (jsonObject.has("entryId")) {
            entryId = jsonObject.getString("entryId");
        }
        // Unlike entryId, "fields" is required: getJSONArray throws JSONException when the key is
        // absent, and parse turns that into an EngineException.
        JSONArray fieldsArray = jsonObject.getJSONArray("fields");
        Field[] fields = new Field[fieldsArray.length()];
        for (int i = 0; i < fields.length; i++) {
            fields[i] = parseJsonField(entryId, fieldsArray.optJSONObject(i));
        }
        return FieldInfoImpl.create(entryId, fields);
    }

    protected Field parseJsonField(String entryId, JSONObject object) {
        // Missing per-field keys take the opt* defaults instead of failing, so an incomplete field
        // object still yields a Field.
        String name = object.optString("name");
        boolean isUsable = object.optBoolean("isUsable");
        Type type = intToType(object.optInt("type"));
        int fieldGroupType = object.optInt("fieldGroupType");
        // A non-empty stored id is kept through createFromConfig, while a missing or empty id
        // makes DefaultField.create build the field from the entry id instead.
        if (object.has("id") && !StringUtils.isEmpty(object.optString("id"))) {

            String fieldId = object.optString("id");
            return DefaultField.createFromConfig(fieldId, name, type, isUsable, fieldGroupType);
        } else {
            return DefaultField.create(entryId, name, type, isUsable, fieldGroupType);
        }
    }

    @Override
    public byte[] persist(FieldInfo fieldInfo) {
        try {
            JSONObject result = createFieldInfoJson(fieldInfo);
            return result.toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            throw new EngineException("illegal Field type found");
        }
    }

    protected JSONObject createFieldInfoJson(FieldInfo fieldInfo) throws JSONException {
        JSONObject result = JSONObject.create();
        result.put("entryId", fieldInfo.getEntryId());
        JSONArray jsonArray = JSONArray.create();
        // getFieldsIncludingUnused keeps fields whose isUsable is false, so they survive a persist
        // followed by a parse.
        Field[] fields = fieldInfo.getFieldsIncludingUnused();
        for (int i = 0; i < fields.length; i++) {
            jsonArray.put(createFieldJson(fields[i]));
        }
        result.put("fields", jsonArray);
        return result;
    }

    protected JSONObject createFieldJson(Field field) throws JSONException {
        JSONObject object = JSONObject.create();
        // These keys match the ones parseJsonField reads, and type goes through typeToInt, so a
        // null type is written as Constants.Null.INT.
        object.put("type", typeToInt(field.getType()));
        object.put("name", field.getName());
        object.put("isUsable", field.isUsable());
        object.put("id", field.getID());
        object.put("fieldGroupType", field.getFieldGroupType());
        return object;
    }

    protected int typeToInt(Type type) {
        return type == null ? Constants.Null.INT : type.toInt();
    }

    protected Type intToType(int type) {
        // This is the inverse of typeToInt: a value that NullUtils.isNull accepts becomes a null
        // Type, and any other value is resolved with Type.fromInt.
        return NullUtils.isNull(type) ? null : Type.fromInt(type);
    }

    @Override
    public FieldInfo parseConf(FieldInfoConf fieldInfoConf) {
        // A null configuration yields null rather than an empty FieldInfo, and toConf does the
        // same for a null FieldInfo.
        if (NullUtils.isNull(fieldInfoConf)) {
            return null;
        }
        return FieldInfoImpl.create(fieldInfoConf.getEntryId(), getFieldList(fieldInfoConf));
    }

    protected Field[] getFieldList(FieldInfoConf fieldInfoConf) {
        return FieldConfUtils.getDefaultField(fieldInfoConf.getFieldConf());
    }

    @Override
    public FieldInfoConf toConf(FieldInfo fieldInfo) {
        if (NullUtils.isNull(fieldInfo)) {
            return null;
        }
        // Unusable fields are included here too, matching the JSON path.
        Field[] fields = fieldInfo.getFieldsIncludingUnused();
        FieldInfoConf fieldInfoConf = new FieldInfoConf();
        fieldInfoConf.setEntryId(fieldInfo.getEntryId());
        fieldInfoConf.setFields(getFieldConfs(fields));
        return fieldInfoConf;
    }

    private List<FieldConf> getFieldConfs(Field[] fields) {
        return FieldConfUtils.toFieldConfList(fields);
    }
}
