/*
 * Serializes a ConfAnalysisEntryInfo to JSON bytes and back, and converts it to and from a
 * ConfAnalysisEntryInfoConf. The child entry never passes through this class's own format. It is
 * nested in an envelope naming its type, and PersistDriverFactory picks its driver from the child
 * object, from the stored type name, or from the child conf's driver type. Operator beans go
 * through EntryInfoPersistHelper for bytes and AnalysisPersistUtils for confs. Database fields are
 * mapped here, by toJsonArray and parseDBfields for bytes and by stream mappings in the conf
 * methods. The driver holds no fields, so one instance can be shared.
 */
package com.solberix.spider.conf.internalimp.config.entryinfo.driver.persist;

import com.solberix.constant.Type;
import com.solberix.spider.conf.internalimp.config.entryinfo.driver.persist.utils.AnalysisPersistUtils;
import com.solberix.spider.conf.internalimp.config.entryinfo.driver.persist.utils.EntryInfoPersistHelper;
import com.solberix.spider.conf.structure.config.entryinfo.driver.PersistDriver;
import com.solberix.spider.conf.structure.config.conf.EntryInfoConf;
import com.solberix.common.internalimp.config.conf.entryinfo.analysis.ConfAnalysisEntryInfoConf;
import com.solberix.common.internalimp.config.conf.fieldinfo.FieldConf;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.analysis.ConfAnalysisEntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.analysis.OperatorBeanWrapper;
import com.solberix.spider.common.api.structure.fieldinfo.DatabaseField;
import com.solberix.spider.common.api.structure.fieldinfo.DefaultField;
import com.solberix.spider.common.api.structure.fieldinfo.Field;
import com.solberix.utils.CollectionUtils;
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
import java.util.stream.Collectors;

/**
 * Persist driver for ConfAnalysisEntryInfo. The entry holds a child entry info of any driver type,
 * operator beans, database fields and an escape map. The child is always handed to the driver
 * registered for its own type, both for bytes and for conf objects.
 */
public class ConfAnalysisEntryInfoPersistDriver implements PersistDriver {

    @Override
    public byte[] persist(EntryInfo entryInfo) {
        // Callers must pass a ConfAnalysisEntryInfo; any other EntryInfo fails this cast with
        // ClassCastException.
        ConfAnalysisEntryInfo confAnalysisEntryInfo = (ConfAnalysisEntryInfo) entryInfo;
        // The cast relies on JSONFactory returning a JSONObject for JSON.OBJECT.
        JSONObject jo = (JSONObject) JSONFactory.createJSON(JSON.OBJECT);
        // The child is not inlined directly. toJson(EntryInfo) wraps it in an envelope with
        // "childType" and the child's own JSON, so parse can pick the same driver again.
        Optional<JSONObject> child = toJson(confAnalysisEntryInfo.getChildEntryInfo());
        // Each absent part is put as null under its key, and parse reads it back through the opt
        // getters as absent.
        jo.put("childEntryInfo", child.orElse(null));

        Optional<JSONArray> beans = EntryInfoPersistHelper.beansToJson(confAnalysisEntryInfo.getOperatorBeanWrappers());
        jo.put("beans", beans.orElse(null));

        Optional<JSONArray> dbFields = toJsonArray(confAnalysisEntryInfo.getDBFields());
        jo.put("dbFields", dbFields.orElse(null));

        // Stored as a nested object, which parseEscape reads back key by key through optString.
        jo.put("analysisEscapeMap", JSONObject.mapFrom(confAnalysisEntryInfo.getAnalysisEscapeMap()));
        return EntryInfoPersistHelper.parseBytesFromJson(jo);
    }

    @Override
    public EntryInfo parse(byte[] bytes) {
        ConfAnalysisEntryInfo confAnalysisEntryInfo = new ConfAnalysisEntryInfo();
        JSONObject jo = EntryInfoPersistHelper.parseJSONFromBytes(bytes);

        // The value under "childEntryInfo" is the envelope built by toJson(EntryInfo), not the
        // child's JSON itself.
        Optional<EntryInfo> child = parse(jo.optJSONObject("childEntryInfo"));
        // A missing envelope leaves the child null.
        confAnalysisEntryInfo.setChildEntryInfo(child.orElse(null));

        Optional<List<OperatorBeanWrapper>> beans = EntryInfoPersistHelper.parseBeans(jo.optJSONArray("beans"));
        // Unlike the analysis driver, missing beans stay null here instead of becoming an empty
        // list.
        confAnalysisEntryInfo.setOperatorBeanWrappers(beans.orElse(null));

        Optional<List<Field>> dbFields = parseDBfields(jo.optJSONArray("dbFields"));
        // The list is null when the key is absent. It may also contain null entries, one for each
        // non-object element.
        confAnalysisEntryInfo.setDBFields(dbFields.orElse(null));

        Optional<Map<String, String>> escapeMap = parseEscape(jo.optJSONObject("analysisEscapeMap"));
        confAnalysisEntryInfo.setAnalysisEscapeMap(escapeMap.orElse(null));
        return confAnalysisEntryInfo;
    }

    @Override
    public EntryInfoConf parseToConf(EntryInfo entryInfo) {
        // Like persist, this requires the ConfAnalysis subtype.
        ConfAnalysisEntryInfo confAnalysisEntryInfo = (ConfAnalysisEntryInfo) entryInfo;

        ConfAnalysisEntryInfoConf conf = new ConfAnalysisEntryInfoConf();
        EntryInfo child = confAnalysisEntryInfo.getChildEntryInfo();
        // Picks the driver from the child object itself. The conf it returns carries the driver
        // type that toEntryInfo later uses to find the same driver.
        PersistDriver persistDriver = PersistDriverFactory.INSTANCE.getDriver(child);
        EntryInfoConf childConf = persistDriver.parseToConf(child);
        conf.setEntryInfoConf(childConf);

        conf.setBeans(AnalysisPersistUtils.toOperatorBeanConfs(confAnalysisEntryInfo.getOperatorBeanWrappers()));

        // Passed straight to the conf, with none of the JSON conversion that persist applies.
        conf.setAnalysisEscapeMap(confAnalysisEntryInfo.getAnalysisEscapeMap());

        // Field confs are built only for a non-empty list; a null or empty list leaves dbFields
        // unset on the conf.
        if (CollectionUtils.isNotEmpty(confAnalysisEntryInfo.getDBFields())) {
            List<FieldConf> fieldConfs = confAnalysisEntryInfo.getDBFields().stream().map(x -> {
                FieldConf fieldConf = new FieldConf();

                fieldConf.setName(x.getName());
                // Only the sql type is null-checked below, so each field must carry a non-null
                // type here.
                fieldConf.setType(x.getType().toInt());
                Type sqlType = x.getSqlType();
                // The sql type is optional here; when it is null the conf keeps its own default.
                if (null != sqlType) {
                    fieldConf.setSqlType(sqlType.toInt());
                }
                fieldConf.setFieldId(x.getID());
                fieldConf.setUsable(x.isUsable());
                return fieldConf;
            }).collect(Collectors.toList());
            conf.setDbFields(fieldConfs);
        }
        return conf;
    }

    @Override
    public EntryInfo toEntryInfo(EntryInfoConf conf) {
        // The conf must be a ConfAnalysisEntryInfoConf, such as parseToConf produces.
        ConfAnalysisEntryInfoConf confAnalysisEntryInfoConf = (ConfAnalysisEntryInfoConf) conf;
        ConfAnalysisEntryInfo confAnalysisEntryInfo = new ConfAnalysisEntryInfo();

        confAnalysisEntryInfo.setOperatorBeanWrappers(AnalysisPersistUtils.toOperatorBeanWrappers(confAnalysisEntryInfoConf.getBeans()));

        EntryInfoConf childConf = confAnalysisEntryInfoConf.getEntryInfoConf();
        // The child driver is chosen from the driver type stored on the child conf, so the conf
        // must carry a child.
        PersistDriver persistDriver = PersistDriverFactory.INSTANCE.getDriver(childConf.getDriverType());
        confAnalysisEntryInfo.setChildEntryInfo(persistDriver.toEntryInfo(childConf));

        confAnalysisEntryInfo.setAnalysisEscapeMap(confAnalysisEntryInfoConf.getAnalysisEscapeMap());

        // A null or empty list leaves the entry's dbFields unset, matching parseToConf.
        if (CollectionUtils.isNotEmpty(confAnalysisEntryInfoConf.getDbFields())) {
            List<Field> fields = confAnalysisEntryInfoConf.getDbFields().stream().map(fieldConf -> {
                String id = fieldConf.getFieldId();
                boolean usable = fieldConf.isUsable();
                String name = fieldConf.getName();
                // The conf holds no group type, so fields rebuilt here use the four-argument
                // createFromConfig. parseField, by contrast, restores the group as well.
                Type type = Type.fromInt(fieldConf.getType());
                // Both the field type and the sql type are stored as int codes and restored
                // through Type.fromInt.
                Type sqlType = Type.fromInt(fieldConf.getSqlType());
                Field field = DefaultField.createFromConfig(id, name, type, usable);
                // Here the stored sql type stays separate from the field type, whereas parseField
                // reuses the field type for both.
                return new DatabaseField(field, sqlType);
            }).collect(Collectors.toList());
            confAnalysisEntryInfo.setDBFields(fields);
        }
        return confAnalysisEntryInfo;

    }

    /**
     * Copies every key of the stored object as a string value; a null object gives an empty
     * Optional rather than an empty map.
     */
    private static Optional<Map<String, String>> parseEscape(JSONObject jo) {
        if (jo == null) {
            return Optional.empty();
        }
        Map<String, String> escapeMap = new HashMap<>();
        Iterator<String> keys = jo.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            escapeMap.put(key, jo.optString(key));
        }
        return Optional.of(escapeMap);
    }

    /**
     * Reverses toJson(EntryInfo): it reads the type name, turns the inner object back into bytes
     * and delegates to that driver's byte-based parse.
     */
    private Optional<EntryInfo> parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return Optional.empty();
        }
        // getDriver(String) resolves only names of DefaultDriverTypes, so "childType" must hold
        // one of those names.
        String typeName = jsonObject.optString("childType");
        // The inner child JSON is turned back into UTF-8 bytes so that the child driver's
        // byte-based parse can be reused unchanged.
        byte[] bytes = jsonObject.optJSONObject("childEntryInfo").toString().getBytes(StandardCharsets.UTF_8);
        // For example, an envelope {"childType": T, "childEntryInfo": {...}} sends the inner
        // object's bytes to the driver found under the name T.
        return Optional.of(PersistDriverFactory.INSTANCE.getDriver(typeName).parse(bytes));
    }

    /**
     * A non-object array element becomes a null entry, so list positions match the stored array.
     */
    private Optional<List<Field>> parseDBfields(JSONArray jsonArray) {
        // An absent array gives an empty Optional, which parse turns into a null field list rather
        // than an empty one.
        if (jsonArray == null) {
            return Optional.empty();
        }
        List<Field> fieldList = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            Optional<Field> field = parseField(jsonArray.optJSONObject(i));
            fieldList.add(field.orElse(null));
        }
        return Optional.of(fieldList);
    }

    /**
     * Writes the name, type code, id, group type and usable flag of one field; a null field gives
     * an empty Optional.
     */
    public Optional<JSONObject> toJson(Field field) {
        if (field == null) {
            return Optional.empty();
        }
        JSONObject jsonObject = JSONObject.create();
        jsonObject.put("fieldName", field.getName());
        // Only getType's code is written, so a DatabaseField's separate sql type does not survive
        // the byte form.
        jsonObject.put("fieldType", field.getType().toInt());
        jsonObject.put("fieldId", field.getID());
        // The group round-trips through parseField's five-argument createFromConfig; the conf form
        // has no counterpart.
        jsonObject.put("fieldGroup", field.getFieldGroupType());
        jsonObject.put("fieldUsable", field.isUsable());
        return Optional.of(jsonObject);
    }

    /**
     * Missing keys fall back to the opt getters' defaults. The DatabaseField takes the parsed
     * field type as its sql type, because only one type code is read here.
     */
    private Optional<Field> parseField(JSONObject jsonObject) {
        if (jsonObject == null) {
            return Optional.empty();
        }
        String id = jsonObject.optString("fieldId");
        String name = jsonObject.optString("fieldName");
        int typeInt = jsonObject.optInt("fieldType");
        Type type = Type.fromInt(typeInt);
        boolean isUsable = jsonObject.optBoolean("fieldUsable");
        // A missing group reads as 0 through optInt.
        int fieldGroupType = jsonObject.optInt("fieldGroup");
        Field field = DefaultField.createFromConfig(id, name, type, isUsable, fieldGroupType);
        Field databaseField = new DatabaseField(field, type);

        return Optional.of(databaseField);
    }

    /**
     * A null element is written as null, keeping the list's order and length.
     */
    private Optional<JSONArray> toJsonArray(List<Field> dbFields) {
        // A null list gives an empty Optional, which persist stores as null under "dbFields".
        if (dbFields == null) {
            return Optional.empty();
        }
        JSONArray jsonArray = JSONArray.create();
        for (Field field : dbFields) {
            JSONObject jo = toJson(field).orElse(null);
            jsonArray.put(jo);
        }
        return Optional.of(jsonArray);
    }

    /**
     * Builds the envelope {"childType": name, "childEntryInfo": child JSON} from the child's
     * persisted bytes.
     */
    private Optional<JSONObject> toJson(EntryInfo childEntryInfo) {
        // A null child gives an empty Optional, which persist writes as a null "childEntryInfo".
        if (childEntryInfo == null) {
            return Optional.empty();
        }
        JSONObject jsonObject = (JSONObject) JSONFactory.createJSON(JSON.OBJECT);
        // The driver is found from the child object, through the same getDriver(EntryInfo)
        // overload that parseToConf uses. Its bytes are then parsed again below so that the child
        // nests as a real object, not as a string.
        byte[] bytes = PersistDriverFactory.INSTANCE.getDriver(childEntryInfo).persist(childEntryInfo);
        // The name written here must be one that getDriver(String) in parse accepts, or the child
        // cannot be read back.
        jsonObject.put("childType", childEntryInfo.getType().getName());
        // If the child's bytes are not a JSON object, the error is only logged and the envelope is
        // still returned, holding just "childType".
        try {
            // The child driver's output is read as UTF-8 JSON text, matching the encoding used in
            // parse.
            JSONObject childEntryInfoJson = (JSONObject) JSONFactory.createJSON(JSON.OBJECT, new String(bytes, StandardCharsets.UTF_8));
            jsonObject.put("childEntryInfo", childEntryInfoJson);
        } catch (JSONException e) {
            FineLoggerFactory.getLogger().error("parse json error", e);
        }
        return Optional.of(jsonObject);
    }

}
