/*
 * Turns an EntryInfoWrapper into a JSON string and back. On write, PersistDriverFactory picks a
 * driver from the EntryInfo itself; the driver's bytes are parsed as a JSON object and stored
 * beside the type name. On read, the type name picks the driver, and the data object is serialized
 * back to bytes for that driver to parse. The class holds no state, so one instance can serve both
 * directions.
 */
package com.solberix.spider.conf.internalimp.config.store.serializer;

import com.solberix.spider.conf.internalimp.config.entryinfo.EntryInfoWrapper;
import com.solberix.spider.conf.internalimp.config.entryinfo.driver.persist.PersistDriverFactory;
import com.solberix.spider.conf.structure.config.entryinfo.driver.PersistDriver;
import com.solberix.exception.EngineException;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.utils.StringUtils;
import com.fr.json.JSONException;
import com.fr.json.JSONObject;
import com.fr.log.FineLoggerFactory;

/**
 * Stored form is {"entryInfo_type": driver type name, "entryInfo_data": object}. The type name
 * picks the PersistDriver that reads the data back.
 */
public class EntryInfoJsonStringSerializer {
    /**
     * Both key names are part of the stored form. Changing either one makes strings stored earlier
     * come back as null from getEntryInfoWrapper, because the data object would no longer be
     * found.
     */
    private static final String ENTRY_INFO_DATA_KEY = "entryInfo_data";
    private static final String ENTRY_INFO_TYPE_KEY = "entryInfo_type";

    public String toJsonString(EntryInfoWrapper entryInfoWrapper) {
        // A JSONException inside getEntryInfoJson is logged there and not rethrown, so this method
        // still returns a string, possibly of an empty or partly filled object.
        return getEntryInfoJson(entryInfoWrapper).toString();
    }

    /**
     * JSON syntax errors surface as EngineException.
     */
    public EntryInfoWrapper parseFromJsonString(String string) {
        try {
            JSONObject jo = new JSONObject(string);
            return getEntryInfoWrapper(jo);
        } catch (JSONException e) {
            throw new EngineException(e);
        }

    }

    public EntryInfoWrapper getEntryInfoWrapper(JSONObject jo) {
        String type = jo.optString(ENTRY_INFO_TYPE_KEY);
        JSONObject entryInfoJo = jo.optJSONObject(ENTRY_INFO_DATA_KEY);
        // This also covers the empty object that getEntryInfoJson writes when a driver persists
        // nothing, so that round trip yields null. A missing type is not checked here.
        if (entryInfoJo == null) {
            return null;
        }
        PersistDriver persistDriver = getPersistDriver(type);
        // The data object goes back to text bytes because drivers parse bytes, not JSON objects.
        EntryInfo entryInfo = persistDriver.parse(StringUtils.toBytes(entryInfoJo.toString()));
        // When the driver yields null, this returns null rather than an empty wrapper.
        if (entryInfo != null) {
            return new EntryInfoWrapper(entryInfo);
        }
        return null;
    }

    public JSONObject getEntryInfoJson(EntryInfoWrapper entryInfoWrapper) {
        JSONObject jo = JSONObject.create();
        try {
            EntryInfo entryInfo = entryInfoWrapper.getEntryInfo();
            // The driver is chosen from the EntryInfo here, while reading chooses it from the type
            // name written below. The two must agree for a round trip to work.
            byte[] entryInfoBytes = getPersistDriver(entryInfo).persist(entryInfo);
            // When nothing is persisted, the shared empty object is returned, with no type key.
            if (entryInfoBytes == null || entryInfoBytes.length == 0) {
                return JSONObject.EMPTY;
            }
            String entryInfoStr = StringUtils.toUTF_8(entryInfoBytes);
            jo.put(ENTRY_INFO_TYPE_KEY, entryInfo.getType().getName());
            // Driver output must be the UTF-8 text of a JSON object, or this throws JSONException.
            jo.put(ENTRY_INFO_DATA_KEY, new JSONObject(entryInfoStr));
        } catch (JSONException e) {
            // The error is only logged, and the object is returned as filled so far. It may hold
            // the type key with no data, which getEntryInfoWrapper reads as null.
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
        }
        return jo;
    }

    private PersistDriver getPersistDriver(EntryInfo entryInfo) {
        return PersistDriverFactory.INSTANCE.getDriver(entryInfo);
    }

    private PersistDriver getPersistDriver(String type) {
        return PersistDriverFactory.INSTANCE.getDriver(type);
    }
}
