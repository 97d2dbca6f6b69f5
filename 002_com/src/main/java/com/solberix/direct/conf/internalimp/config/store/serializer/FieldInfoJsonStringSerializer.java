/*
 * Converts FieldInfo to JSON and back, choosing the persist driver by the type of the entry that
 * owns the field. Writing looks up that entry info by the field's entry id through the entry info
 * session, then stores the driver type name under the same entryInfo_type key the entry serializer
 * uses, together with the persisted field data. Reading picks the field driver by that name and
 * keeps the name in the returned wrapper.
 */
package com.solberix.direct.conf.internalimp.config.store.serializer;

import com.solberix.base.driver.DriverType;
import com.solberix.direct.conf.internalimp.config.entryinfo.driver.persist.PersistDriverFactory;
import com.solberix.direct.conf.internalimp.config.fieldinfo.FieldInfoWrapper;
import com.solberix.direct.conf.internalimp.config.session.CommonConfigManager;
import com.solberix.exception.EngineException;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.utils.StringUtils;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;

public class FieldInfoJsonStringSerializer {

    private static final String ENTRY_INFO_TYPE_KEY = "entryInfo_type";
    private static final String FIELD_INFO_DATA_KEY = "fieldInfo_data";

    /**
     * Malformed JSON text is rethrown as an EngineException.
     */
    public FieldInfoWrapper parseFromJsonString(String string) {
        try {
            return getFieldInfo(new JSONObject(string));
        } catch (JSONException e) {
            throw new EngineException(e);
        }
    }


    /**
     * Returns null when fieldInfo is null or when the session finds no entry info for its entry
     * id, because no driver type can then be chosen.
     */
    public JSONObject getFieldInfoJson(FieldInfo fieldInfo) {
        DriverType driverType = getDriverTypeByFieldInfo(fieldInfo);
        if (driverType == null) {
            return null;
        }
        return getFieldInfoJson(fieldInfo, driverType);
    }

    /**
     * A JSONException, such as persisted bytes that are not valid JSON, is logged and not
     * rethrown, so the returned object may lack one or both keys.
     */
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

    /**
     * Unlike the entry serializer this has no null check: the data key must hold an object, or
     * calling toString on it throws a NullPointerException.
     */
    public FieldInfoWrapper getFieldInfo(JSONObject object) {
        String type = object.optString(ENTRY_INFO_TYPE_KEY);
        JSONObject fieldInfoJO = object.optJSONObject(FIELD_INFO_DATA_KEY);
        FieldInfo fieldInfo = PersistDriverFactory.INSTANCE.getFieldDriver(type).parse(StringUtils.toBytes(fieldInfoJO.toString()));
        return new FieldInfoWrapper(fieldInfo, type);
    }
}
