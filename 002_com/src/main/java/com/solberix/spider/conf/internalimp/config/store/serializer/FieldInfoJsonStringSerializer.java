/*
 * Turns field info into a JSON object holding the owning entry's driver type name next to the
 * driver-persisted field data, and parses such objects back. Writing finds the entry through the
 * entry info session to learn its driver type, then lets that driver persist the field as UTF-8
 * JSON. Reading picks the driver by the stored type name and hands it the data as bytes, wrapping
 * the result with that type.
 */
package com.solberix.spider.conf.internalimp.config.store.serializer;

import com.solberix.base.driver.DriverType;
import com.solberix.exception.EngineException;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.conf.internalimp.config.entryinfo.driver.persist.PersistDriverFactory;
import com.solberix.spider.conf.internalimp.config.fieldinfo.FieldInfoWrapper;
import com.solberix.spider.conf.internalimp.config.session.CommonConfigManager;
import com.solberix.utils.StringUtils;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;

public class FieldInfoJsonStringSerializer {

    private static final String ENTRY_INFO_TYPE_KEY = "entryInfo_type";
    private static final String FIELD_INFO_DATA_KEY = "fieldInfo_data";

    public FieldInfoJsonStringSerializer() {
    }

    /**
     * JSON syntax errors in the input are rethrown as EngineException.
     */
    public FieldInfoWrapper parseFromJsonString(String string) {
        try {
            return getFieldInfo(new JSONObject(string));
        } catch (JSONException e) {
            throw new EngineException(e);
        }
    }

    /**
     * Returns null when the field is null or its entry cannot be found, since then no driver can
     * be chosen.
     */
    public JSONObject getFieldInfoJson(FieldInfo fieldInfo) {
        DriverType driverType = getDriverTypeByFieldInfo(fieldInfo);
        if (driverType == null) {
            return null;
        }
        return getFieldInfoJson(fieldInfo, driverType);
    }

    private JSONObject getFieldInfoJson(FieldInfo fieldInfo, DriverType driverType) {
        JSONObject object = JSONObject.create();
        try {
            byte[] bytes = PersistDriverFactory.INSTANCE.getFieldDriver(driverType).persist(fieldInfo);
            JSONObject fieldInfoJo = new JSONObject(StringUtils.toUTF_8(bytes));
            object.put(ENTRY_INFO_TYPE_KEY, driverType.getName());
            object.put(FIELD_INFO_DATA_KEY, fieldInfoJo);
        } catch (JSONException e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
        return object;

    }

    private DriverType getDriverTypeByFieldInfo(FieldInfo fieldInfo) {
        if (null != fieldInfo) {
            EntryInfo entryInfo = CommonConfigManager.getEntryInfoSession().find(fieldInfo.getEntryId());
            if (null != entryInfo) {
                return entryInfo.getType();
            }
        }
        return null;
    }

    public FieldInfoWrapper getFieldInfo(JSONObject object) {

        // If the data key is absent, optJSONObject returns null and the toString call below throws
        // NullPointerException.
        String type = object.optString(ENTRY_INFO_TYPE_KEY);
        JSONObject fieldInfoJO = object.optJSONObject(FIELD_INFO_DATA_KEY);
        FieldInfo fieldInfo = PersistDriverFactory.INSTANCE.getFieldDriver(type).parse(StringUtils.toBytes(fieldInfoJO.toString()));
        return new FieldInfoWrapper(fieldInfo, type);
    }
}
