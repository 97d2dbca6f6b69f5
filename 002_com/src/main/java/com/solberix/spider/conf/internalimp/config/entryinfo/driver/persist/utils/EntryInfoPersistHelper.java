/*
 * Converts the fields shared by all entry types between runtime objects and JSON, and converts
 * JSON to and from bytes as UTF-8 text. createJsonByEntryInfo and parseAbstractEntryInfo are the
 * main pair called by each persist driver. Nested pairs handle default parameter values,
 * translations, base fields and operator wrappers. Writers return Optional.empty for null input,
 * which callers store as null. Readers return Optional.empty for a missing JSON object or array,
 * which callers turn into null fields. Adding a shared field means adding matching keys to both
 * halves of a pair.
 */
package com.solberix.spider.conf.internalimp.config.entryinfo.driver.persist.utils;

import com.solberix.constant.Type;
import com.solberix.spider.conf.internalimp.config.entryinfo.analysis.OperatorBeanWrapperPersistHelper;
import com.solberix.spider.conf.internalimp.config.parameter.DirectParameterValueJsonParser;
import com.solberix.spider.conf.internalimp.config.parameter.ParameterValueJsonVisitor;
import com.solberix.spider.common.api.structure.entryinfo.AbstractEntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.analysis.OperatorBeanWrapper;
import com.solberix.spider.common.api.structure.fieldinfo.DefaultField;
import com.solberix.spider.common.api.structure.value.ParameterValue;
import com.solberix.spider.common.api.structure.variable.parameter.Param;
import com.solberix.spider.common.api.structure.variable.parameter.ParamImpl;
import com.solberix.spider.common.api.structure.variable.parameter.ParamParseType;
import com.fr.json.JSON;
import com.fr.json.JSONArray;
import com.fr.json.JSONException;
import com.fr.json.JSONFactory;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * JSON and byte helpers shared by the persist drivers. Each writer here has a matching reader, and
 * the key strings must match between the two.
 */
public class EntryInfoPersistHelper {
    public static JSONObject parseJSONFromBytes(byte[] bytes) {
        try {
            // Bytes are decoded as UTF-8 to match parseBytesFromJson. The top-level value must be
            // a JSON object for this cast.
            return (JSONObject) JSONFactory.createJSON(JSON.OBJECT, new String(bytes, StandardCharsets.UTF_8));
        } catch (JSONException e) {
            FineLoggerFactory.getLogger().error("parse json error", e);
            // The same exception is rethrown after logging, so callers still see the parse
            // failure.
            throw e;
        }
    }

    public static byte[] parseBytesFromJson(JSONObject jsonObject) {
        // The text is the JSONObject's toString form, encoded as UTF-8, which is the encoding
        // parseJSONFromBytes decodes with.
        return jsonObject.toString().getBytes(StandardCharsets.UTF_8);
    }

    public static void parseAbstractEntryInfo(AbstractEntryInfo abstractEntryInfo, JSONObject jo) {
        // Missing keys are read with opt* methods, so older or partial JSON still loads.
        abstractEntryInfo.setId(jo.optString("id"));
        abstractEntryInfo.setName(jo.optString("name"));
        abstractEntryInfo.setCreatorName(jo.optString("creatorName"));
        Optional<Map<String, String>> escapeMap = parseEscape(jo.optJSONObject("translations"));
        // A missing "translations" object leaves the escape map null rather than empty.
        abstractEntryInfo.setEscapeMap(escapeMap.orElse(null));
        Optional<Map<String, Param>> paramsMap = parseDefaultValueMapFromJSON(jo.optJSONObject("defaultValue"));
        // A missing "defaultValue" object leaves the default value map null. A present one becomes
        // a map with one entry per JSON key.
        abstractEntryInfo.setDefaultValueMap(paramsMap.orElse(null));
        // Time stamps are read with optLong, so a missing time becomes that method's default
        // instead of failing the load.
        abstractEntryInfo.setDataUpdateTime(jo.optLong("dataUpdateTime"));
        abstractEntryInfo.setConfigUpdateTime(jo.optLong("configUpdateTime"));
        abstractEntryInfo.setConfigCreatedTime(jo.optLong("configCreatedTime"));
    }

    public static JSONObject createJsonByEntryInfo(EntryInfo entryInfo) {
        JSONObject jsonObject = (JSONObject) JSONFactory.createJSON(JSON.OBJECT);
        jsonObject.put("id", entryInfo.getId());
        // The alias is written under "name", and parseAbstractEntryInfo reads it back through
        // setName.
        jsonObject.put("name", entryInfo.getAlias());
        jsonObject.put("creatorName", entryInfo.getCreatorName());
        // The escape map goes through JSONObject.mapFrom, and parseEscape reads it back from
        // "translations" with optString for each key.
        jsonObject.put("translations", JSONObject.mapFrom(entryInfo.getEscapeMap()));
        Optional<JSONObject> params = defaultValueMapToJson(entryInfo.getDefaultValueMap());
        // A null default value map is written as null, and parseAbstractEntryInfo then reads it
        // back as a null map.
        jsonObject.put("defaultValue", params.orElse(null));
        // Put order does not matter to the reader, which looks each key up by name.
        jsonObject.put("configUpdateTime", entryInfo.getConfigUpdateTime());
        jsonObject.put("dataUpdateTime", entryInfo.getDataUpdateTime());
        jsonObject.put("configCreatedTime", entryInfo.getConfigCreatedTime());
        return jsonObject;
    }

    /**
     * Only a null map gives empty. An empty map gives an empty JSON object, which
     * parseDefaultValueMapFromJSON reads back as an empty map rather than null.
     */
    private static Optional<JSONObject> defaultValueMapToJson(Map<String, Param> defaultValueMap) {
        if (defaultValueMap == null) {
            return Optional.empty();
        }
        JSONObject jo = (JSONObject) JSONFactory.createJSON(JSON.OBJECT);
        for (String key : defaultValueMap.keySet()) {
            Optional<JSONObject> sqlparam = sqlParaToJson(defaultValueMap.get(key));
            // A null Param becomes an empty JSON object (see sqlParaToJson), not a missing key, so
            // the key survives the round trip.
            jo.put(key, sqlparam.orElse(null));
        }
        return Optional.of(jo);

    }

    private static Optional<JSONObject> sqlParaToJson(Param directParam) {
        JSONObject jo = (JSONObject) JSONFactory.createJSON(JSON.OBJECT);
        // A null param gives an empty object. parseDirectParamFromJSON turns an empty object back
        // into a null entry.
        if (directParam != null) {
            // For a non-null param, getParseType must be non-null, because getValue is called on
            // it.
            jo.put("name", directParam.getName());
            // The parse type is stored as its int value and rebuilt with ParamParseType.create.
            jo.put("parseType", directParam.getParseType().getValue());
            Optional<JSONObject> param = parseDirectParamValue(directParam.getParameterValue());
            // A null parameter value is written as null, so on reading,
            // DirectParameterValueJsonParser.parse receives null from optJSONObject("value").
            jo.put("value", param.orElse(null));
        }
        return Optional.of(jo);
    }

    private static Optional<JSONObject> parseDirectParamValue(ParameterValue parameterValue) {
        // The value is turned into JSON by ParameterValueJsonVisitor, and
        // DirectParameterValueJsonParser is the reader that undoes it.
        if (parameterValue == null) {
            return Optional.empty();
        }
        JSONObject jo = parameterValue.accept(ParameterValueJsonVisitor.INSTANCE);
        return Optional.of(jo);
    }

    private static Optional<Map<String, Param>> parseDefaultValueMapFromJSON(JSONObject jo) {
        if (jo == null) {
            return Optional.empty();
        }
        Map<String, Param> map = new HashMap<String, Param>();
        Iterator<String> keys = jo.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // optJSONObject gives null for a missing or non-object value, which
            // parseDirectParamFromJSON treats like an empty object.
            Optional<ParamImpl> sqlPara = parseDirectParamFromJSON(jo.optJSONObject(key));
            // The key is kept even when its value is missing or empty. For example {"p": {}} maps
            // "p" to null.
            map.put(key, sqlPara.orElse(null));
        }
        return Optional.of(map);
    }

    private static Optional<ParamImpl> parseDirectParamFromJSON(JSONObject jo) {
        if (jo == null || jo.isEmpty()) {
            return Optional.empty();
        }
        String name = jo.optString("name");
        // A missing "parseType" key is passed to ParamParseType.create as optInt's default value.
        ParamParseType type = ParamParseType.create(jo.optInt("parseType"));
        ParameterValue defaultValue = DirectParameterValueJsonParser.INSTANCE.parse(jo.optJSONObject("value"));
        // A present object always yields a ParamImpl, even when its name or value keys are
        // missing.
        return Optional.of(ParamImpl.create(name, type, defaultValue));
    }

    private static Optional<Map<String, String>> parseEscape(JSONObject jo) {
        // A missing "translations" object gives empty, which parseAbstractEntryInfo stores as a
        // null escape map.
        if (jo == null) {
            return Optional.empty();
        }
        // HashMap, so translation order is not kept, unlike parseStringMap in
        // AnalysisPersistUtils.
        Map<String, String> escapeMap = new HashMap<String, String>();
        Iterator<String> keys = jo.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Every value is read back with optString, matching the string map that
            // createJsonByEntryInfo wrote.
            escapeMap.put(key, jo.optString(key));
        }
        return Optional.of(escapeMap);
    }

    public static Optional<JSONArray> baseFieldToJson(List<DefaultField> baseFields) {
        // Each DefaultField becomes one object with five keys, in list order. A null list gives
        // empty, while an empty list gives an empty array.
        if (baseFields == null) {
            return Optional.empty();
        }
        JSONArray jsonArray = new JSONArray();
        for (DefaultField simpleField : baseFields) {
            JSONObject fieldJo = new JSONObject();
            fieldJo.put("fieldId", simpleField.getID());
            fieldJo.put("fieldName", simpleField.getName());
            // The field type is stored as an int and rebuilt with Type.fromInt in parseBaseField.
            fieldJo.put("fieldType", simpleField.getType().toInt());
            // The group type and the usable flag are written as they are, and parseBaseField reads
            // them back with optInt and optBoolean.
            fieldJo.put("fieldGroup", simpleField.getFieldGroupType());
            fieldJo.put("fieldUsable", simpleField.isUsable());
            jsonArray.put(fieldJo);
        }
        return Optional.of(jsonArray);
    }

    public static Optional<List<DefaultField>> parseBaseField(JSONArray ja) {
        if (ja == null) {
            return Optional.empty();
        }
        List<DefaultField> baseFields = new ArrayList<DefaultField>();
        // Array order is kept, so the base fields come back in the order they were written.
        for (int i = 0; i < ja.length(); i++) {
            // getJSONObject is used, so every array element must be a JSON object.
            JSONObject fieldJo = ja.getJSONObject(i);
            String fieldId = fieldJo.optString("fieldId");
            String fieldName = fieldJo.optString("fieldName");
            int type = fieldJo.optInt("fieldType");
            int groupType = fieldJo.optInt("fieldGroup");
            boolean usable = fieldJo.optBoolean("fieldUsable");
            // Note the argument order: usable comes before groupType. For example,
            // {"fieldId":"f1","fieldName":"Sales","fieldType":t,"fieldGroup":g,"fieldUsable":true}
            // becomes createFromConfig("f1","Sales",Type.fromInt(t),true,g).
            DefaultField baseField = DefaultField.createFromConfig(fieldId, fieldName, Type.fromInt(type), usable, groupType);
            baseFields.add(baseField);
        }
        return Optional.of(baseFields);
    }

    private static Optional<Map<String, Boolean>> parseFieldUsableMapFromJSON(JSONObject jo) {
        if (jo == null) {
            return Optional.empty();
        }
        Map<String, Boolean> fieldUsableMap = new HashMap<String, Boolean>();
        Iterator<String> keys = jo.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Each key maps to its optBoolean value, so a non-boolean value reads as that method's
            // default.
            fieldUsableMap.put(key, jo.optBoolean(key));
        }
        return Optional.of(fieldUsableMap);
    }

    public static Optional<JSONArray> beansToJson(List<OperatorBeanWrapper> beanWrappers) {
        // A null list gives empty. Otherwise each wrapper becomes one array element, in order,
        // through OperatorBeanWrapperPersistHelper.toJson, and parseBeans reverses that with the
        // same helper's parse.
        if (beanWrappers == null) {
            return Optional.empty();
        }
        JSONArray jsonArray = (JSONArray) JSONFactory.createJSON(JSON.ARRAY);
        for (OperatorBeanWrapper wrapper : beanWrappers) {
            jsonArray.put(OperatorBeanWrapperPersistHelper.toJson(wrapper));
        }
        return Optional.of(jsonArray);
    }

    public static Optional<List<OperatorBeanWrapper>> parseBeans(JSONArray jsonArray) {
        // A missing array gives empty, while an empty array gives an empty list, so callers can
        // tell the two apart.
        if (jsonArray == null) {
            return Optional.empty();
        }
        List<OperatorBeanWrapper> beanWrappers = new ArrayList<OperatorBeanWrapper>();
        for (int i = 0; i < jsonArray.length(); i++) {
            // optJSONObject is used here, so an element that is not an object is passed to the
            // wrapper parser as null.
            beanWrappers.add(OperatorBeanWrapperPersistHelper.parse(jsonArray.optJSONObject(i)));
        }
        return Optional.of(beanWrappers);
    }
}
