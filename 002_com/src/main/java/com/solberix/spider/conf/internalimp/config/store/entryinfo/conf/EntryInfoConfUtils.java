/*
 * Converts entry records between the persisted EntryInfoConf form and the runtime EntryInfo. Whole
 * records go through a PersistDriver that PersistDriverFactory picks by type. The two init methods
 * copy the common fields between an AbstractEntryInfo and a conf, one in each direction.
 * Parameters are read through toParamMap, which uses the new DirectParamImplConf map or, when that
 * is empty, the legacy map, and hands either one to ParamConfUtils. The field usable helpers make
 * shallow HashMap copies in either direction.
 */
package com.solberix.spider.conf.internalimp.config.store.entryinfo.conf;

import com.solberix.spider.conf.internalimp.config.entryinfo.EntryInfoWrapper;
import com.solberix.spider.conf.internalimp.config.entryinfo.driver.persist.PersistDriverFactory;
import com.solberix.spider.conf.structure.config.entryinfo.driver.PersistDriver;
import com.solberix.common.internalimp.config.conf.entryinfo.AbstractEntryInfoConf;
import com.solberix.spider.conf.structure.config.conf.EntryInfoConf;
import com.solberix.common.internalimp.config.conf.entryinfo.parameter.DirectParamImplConf;
import com.solberix.spider.common.api.structure.entryinfo.AbstractEntryInfo;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.variable.parameter.Param;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.data.NullUtils;

import java.util.HashMap;
import java.util.Map;

public class EntryInfoConfUtils {

    /**
     * Returns null both for a null conf and when the factory gives no driver for the conf's driver
     * type. Callers cannot tell the two cases apart.
     */
    public static EntryInfoWrapper toInfo(EntryInfoConf conf) {
        if (NullUtils.isNull(conf)) {
            return null;
        }

        // The driver is chosen by the type stored in the conf, so a conf whose driver type the
        // factory maps to no driver cannot be loaded here.
        PersistDriver persistDriver = PersistDriverFactory.INSTANCE.getDriver(conf.getDriverType());
        if (NullUtils.isNull(persistDriver)) {
            return null;
        }

        // All type-specific reading happens in the driver. This method only wraps the result, so a
        // null entry from the driver still gives a non-null wrapper.
        EntryInfo entryInfo = persistDriver.toEntryInfo(conf);
        return new EntryInfoWrapper(entryInfo);

    }

    /**
     * The driver is chosen by the entry's own type, not by a stored driver type. A null wrapper
     * gives null.
     */
    public static EntryInfoConf toConf(EntryInfoWrapper info) {
        if (NullUtils.isNull(info)) {
            return null;
        }
        EntryInfo entryInfo = info.getEntryInfo();

        // For a conf to round-trip, the entry's type must select the same driver that the conf's
        // driver type selected in toInfo.
        PersistDriver persistDriver = PersistDriverFactory.INSTANCE.getDriver(entryInfo.getType());
        return persistDriver.parseToConf(entryInfo);
    }

    /**
     * Returns null for a null conf. It also returns null when the parameter map is empty and the
     * legacy default value map is null.
     */
    public static Map<String, Param> toParamMap(EntryInfoConf entryInfoConf) {
        if (NullUtils.isNull(entryInfoConf)) {
            return null;
        }
        Map<String, DirectParamImplConf> parameterMap = entryInfoConf.getParameterMap();


        // no parameters stored in the new form, fall back to the legacy default value map
        if (CollectionUtils.isEmptyMap(parameterMap)) {
            return ParamConfUtils.toParamMapFromParamConfMap(entryInfoConf.getDefaultValueMap());
        }

        // The parameter map is non-empty here, so the legacy default value map is ignored even if
        // it also holds entries.
        return ParamConfUtils.toParamMap(parameterMap);
    }

    /**
     * Copies into a new HashMap, so changes to the result do not reach the source map. Keys and
     * Boolean values are shared, null values included.
     */
    public static Map<String, Boolean> toFieldUsableMap(Map<String, Boolean> fieldUsableConfMap) {
        if (NullUtils.isNull(fieldUsableConfMap)) {
            return null;
        }

        // A HashMap is used, so any ordering of the source map is not kept.
        Map<String, Boolean> fieldUsableMap = new HashMap<String, Boolean>();
        for (Map.Entry<String, Boolean> entry : fieldUsableConfMap.entrySet()) {
            fieldUsableMap.put(entry.getKey(), entry.getValue());
        }
        return fieldUsableMap;
    }

    /**
     * Same shallow copy in the other direction. A null map gives null.
     */
    public static Map<String, Boolean> toFieldUsableConfMap(Map<String, Boolean> fieldUsableMap) {
        if (NullUtils.isNull(fieldUsableMap)) {
            return null;
        }

        Map<String, Boolean> fieldUsableConfMap = new HashMap<String, Boolean>();
        for (Map.Entry<String, Boolean> entry : fieldUsableMap.entrySet()) {
            fieldUsableConfMap.put(entry.getKey(), entry.getValue());
        }
        return fieldUsableConfMap;
    }


    /**
     * Parameters are read through toParamMap, so confs that only hold the legacy default value map
     * still yield parameters.
     */
    public static void initEntryInfoByConf(AbstractEntryInfo abstractEntryInfo, EntryInfoConf abstractEntryInfoConf) {
        abstractEntryInfo.setId(abstractEntryInfoConf.getEntryId());
        abstractEntryInfo.setName(abstractEntryInfoConf.getName());
        abstractEntryInfo.setCreatorName(abstractEntryInfoConf.getCreatorName());
        // For example, a conf with an empty parameter map and two legacy entries, one of which
        // fails to parse, gives a default value map of one entry.
        abstractEntryInfo.setDefaultValueMap(toParamMap(abstractEntryInfoConf));
        abstractEntryInfo.setEscapeMap(abstractEntryInfoConf.getEscapeMap());
        abstractEntryInfo.setDataUpdateTime(abstractEntryInfoConf.getDataUpdateTime());
        // The conf's last update time becomes the config update time. initConfByEntryInfo writes
        // it back to the same field, so the pair round-trips.
        abstractEntryInfo.setConfigUpdateTime(abstractEntryInfoConf.getLastUpdateTime());
        abstractEntryInfo.setConfigCreatedTime(abstractEntryInfoConf.getCreatedTime());
    }

    /**
     * Writes only the new parameter map form. A conf first loaded through the legacy fallback is
     * saved back in the new form.
     */
    public static void initConfByEntryInfo(EntryInfo entryInfo, AbstractEntryInfoConf conf) {
        conf.setCreatorName(entryInfo.getCreatorName());
        // toParamMapConf gives null for a null map, so an entry without a default value map sets
        // the conf's parameter map to null.
        conf.setParameterMap(ParamConfUtils.toParamMapConf(entryInfo.getDefaultValueMap()));
        conf.setEscapeMap(entryInfo.getEscapeMap());
        conf.setEntryId(entryInfo.getId());
        // The alias is stored as the conf name, and initEntryInfoByConf reads that conf name back
        // through setName.
        conf.setName(entryInfo.getAlias());
        conf.setDataUpdateTime(entryInfo.getDataUpdateTime());
        conf.setLastUpdateTime(entryInfo.getConfigUpdateTime());
        conf.setCreatedTime(entryInfo.getConfigCreatedTime());
    }
}
