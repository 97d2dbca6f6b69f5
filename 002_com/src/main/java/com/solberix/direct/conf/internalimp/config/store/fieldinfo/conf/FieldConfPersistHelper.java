/*
 * Converts field metadata between its in-memory wrapper and its persisted form, picking the
 * persistence driver by the driver type each side carries. toConf records the driver type as the
 * conf's entry type, and toInfo reads that entry type back to find the same driver, so the two
 * calls round-trip a field as long as that driver stays registered in PersistDriverFactory.
 */
package com.solberix.direct.conf.internalimp.config.store.fieldinfo.conf;

import com.solberix.direct.conf.internalimp.config.entryinfo.driver.persist.PersistDriverFactory;
import com.solberix.direct.conf.internalimp.config.fieldinfo.FieldInfoWrapper;
import com.solberix.direct.conf.structure.config.fieldinfo.FieldInfoPersist;
import com.solberix.direct.persist.conf.fieldinfo.FieldInfoConf;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.utils.data.NullUtils;
import com.fr.log.FineLoggerFactory;

public class FieldConfPersistHelper {
    public static FieldInfoConf toConf(FieldInfoWrapper value) {
        if (NullUtils.isNull(value)) {
            return null;
        }
        FieldInfo fieldInfo = value.getFieldInfo();
        String driverType = value.getDriverType();
        FieldInfoPersist fieldInfoPersist = PersistDriverFactory.INSTANCE.getFieldDriver(driverType);
        FieldInfoConf conf =fieldInfoPersist.toConf(fieldInfo);
        // Stamping the entry type here is what lets toInfo choose the matching driver later.
        conf.setEntryType(driverType);
        return conf;
    }

    public static FieldInfoWrapper toInfo(FieldInfoConf conf) {
        if (NullUtils.isNull(conf)) {
            return null;
        }
        String driverName = conf.getEntryType();
        FieldInfoPersist fieldInfoPersist = PersistDriverFactory.INSTANCE.getFieldDriver(driverName);
        // An entry type with no registered driver is logged and yields null rather than a wrapper.
        if (fieldInfoPersist == null) {
            FineLoggerFactory.getLogger().error("miss field persist by driver name {}", driverName);
            return null;
        }
        FieldInfo fieldInfo = fieldInfoPersist.parseConf(conf);
        return new FieldInfoWrapper(fieldInfo, driverName);
    }
}
