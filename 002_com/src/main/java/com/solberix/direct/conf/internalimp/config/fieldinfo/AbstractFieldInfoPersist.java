/*
 * Converts a FieldInfo between UTF-8 JSON bytes (parse/persist), a FieldInfoConf object
 * (parseConf/toConf) and the in-memory form. The JSON path is built from overridable hooks.
 * parseJsonFieldInfo reads the entry id and the fields array and calls parseJsonField for each
 * element, while createFieldInfoJson calls createFieldJson for each field. Subclasses can
 * therefore change the per-field shape, for example by adding a sqlType key, without touching the
 * outer layout. The conf path leaves field construction to the abstract getFieldList and
 * conversion to conf to FieldConfUtils. The class keeps no state.
 */
package com.solberix.direct.conf.internalimp.config.fieldinfo;

import com.solberix.constant.Constants;
import com.solberix.constant.Type;
import com.solberix.direct.conf.structure.config.fieldinfo.FieldInfoPersist;
import com.solberix.direct.persist.conf.fieldinfo.FieldConf;
import com.solberix.direct.persist.conf.fieldinfo.FieldInfoConf;
import com.solberix.exception.EngineException;
import com.solberix.spider.common.api.structure.fieldinfo.DefaultField;
import com.solberix.spider.common.api.structure.fieldinfo.Field;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfoImpl;
import com.solberix.utils.StringUtils;
import com.solberix.utils.data.NullUtils;
import com.fr.json.JSONArray;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;

import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Table页面中ETL,的field_info文件的persist，将FieldInfo对象解析成二进制文件
 */
public abstract class AbstractFieldInfoPersist implements FieldInfoPersist {

    /**
     * Any JSONException, whether from malformed text or a missing fields array, is logged and
     * rethrown as an EngineException with the same fixed message.
     */
    @Override
    public FieldInfo parse(byte[] strB) {
        String str = null;
        try {
            str = new String(strB, StandardCharsets.UTF_8);
            JSONObject jsonObject = new JSONObject(str);
            return parseJsonFieldInfo(jsonObject);
        } catch (JSONException e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            throw new EngineException("illegal Field type found");
        }
    }

    /**
     * 从JSON对象中解析出FieldInfo对象
     *
     * @param jsonObject 字段信息的JSON
     * @return 字段信息
     */
    protected FieldInfo parseJsonFieldInfo(JSONObject jsonObject) throws JSONException {
        // entryId is optional in the JSON and defaults to the empty string. That value is then
        // passed to every field and to FieldInfoImpl.create.
        String entryId = "";
        if (jsonObject.has("entryId")) {
            entryId = jsonObject.getString("entryId");
        }
        // fields is required: getJSONArray throws when it is absent, and parse turns that into an
        // EngineException.
        JSONArray fieldsArray = jsonObject.getJSONArray("fields");
        Field[] fields = new Field[fieldsArray.length()];
        for (int i = 0; i < fields.length; i++) {
            fields[i] = parseJsonField(entryId, fieldsArray.optJSONObject(i));
        }
        return FieldInfoImpl.create(entryId, fields);
    }

    /**
     * Missing keys fall back to the opt accessors' defaults instead of failing.
     */
    protected Field parseJsonField(String entryId, JSONObject jsonObject) {
        String name = jsonObject.optString("name");
        boolean isUsable = jsonObject.optBoolean("isUsable");
        Type type = intToType(jsonObject.optInt("type"));
        int fieldGroupType = jsonObject.optInt("fieldGroupType");

        // A stored non-empty id wins, and the field is rebuilt from config with it. An absent or
        // empty id, such as "id":"", falls through to DefaultField.create with the entry id.
        if (jsonObject.has("id")) {
            String fieldId = jsonObject.optString("id");
            if (!StringUtils.isEmpty(fieldId)) {
                return DefaultField.createFromConfig(fieldId, name, type, isUsable, fieldGroupType);
            }
        }
        return DefaultField.create(entryId, name, type, isUsable, fieldGroupType);
    }

    /**
     * 将解析完成的二进制文件进行持久化处理
     *
     * @param fieldInfo 字段信息
     * @return 持久化的二进制文件
     */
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
        // Unusable fields are written too, along with their isUsable flag, so a later parse
        // restores them. Array order follows the FieldInfo's field order.
        Field[] fields = fieldInfo.getFieldsIncludingUnused();
        for (int i = 0; i < fields.length; i++) {
            jsonArray.put(createFieldJson(fields[i]));
        }
        result.put("fields", jsonArray);
        return result;
    }

    protected JSONObject createFieldJson(Field field) throws JSONException {
        JSONObject object = JSONObject.create();
        object.put("type", typeToInt(field.getType()));
        object.put("name", field.getName());
        object.put("isUsable", field.isUsable());
        object.put("id", field.getID());
        object.put("fieldGroupType", field.getFieldGroupType());
        return object;
    }

    /**
     * 将Type对象转换成Int对象存储于二进制文件中
     *
     * @param type 字段类型
     */
    protected int typeToInt(Type type) {
        // A null type is written as Constants.Null.INT. intToType maps ints that NullUtils treats
        // as null back to a null type.
        return type == null ? Constants.Null.INT : type.toInt();
    }

    protected Type intToType(int i) {
        return NullUtils.isNull(i) ? null : Type.fromInt(i);
    }

    @Override
    public FieldInfo parseConf(FieldInfoConf conf) {
        // A null conf gives a null FieldInfo. Otherwise the subclass decides which Field
        // implementation to build.
        if (NullUtils.isNull(conf)) {
            return null;
        }
        return FieldInfoImpl.create(conf.getEntryId(), getFieldList(conf));
    }

    protected abstract Field[] getFieldList(FieldInfoConf conf);

    @Override
    public FieldInfoConf toConf(FieldInfo fieldInfo) {
        if (NullUtils.isNull(fieldInfo)) {
            return null;
        }
        // As on the JSON path, unusable fields are included.
        Field[] fields = fieldInfo.getFieldsIncludingUnused();
        FieldInfoConf conf = new FieldInfoConf();
        conf.setEntryId(fieldInfo.getEntryId());
        conf.setFields(getFieldConfs(fields));
        return conf;
    }

    protected List<FieldConf> getFieldConfs(Field[] fields) {
        return FieldConfUtils.toFieldConfList(fields);
    }
}
