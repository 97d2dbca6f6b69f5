/*
 * Converts between a FieldInfoWrapper, which pairs a FieldInfo with a driver type name, and the
 * stored FieldInfoConf form. Both directions look up a FieldInfoPersist in PersistDriverFactory by
 * that driver name. The name is kept as the conf's entry type, so toInfo can find the same driver
 * that toConf used.
 */
package com.solberix.spider.conf.internalimp.config.store.fieldinfo.conf;

import com.solberix.common.internalimp.config.conf.fieldinfo.FieldInfoConf;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.conf.internalimp.config.entryinfo.driver.persist.PersistDriverFactory;
import com.solberix.spider.conf.internalimp.config.fieldinfo.FieldInfoWrapper;
import com.solberix.spider.conf.structure.config.fieldinfo.FieldInfoPersist;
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
        FieldInfoConf conf = fieldInfoPersist.toConf(fieldInfo);
        conf.setEntryType(driverType);
        return conf;
    }

    public static FieldInfoWrapper toInfo(FieldInfoConf conf) {
        if (NullUtils.isNull(conf)) {
            return null;
        }
        String driverName = conf.getEntryType();
        FieldInfoPersist fieldInfoPersist = PersistDriverFactory.INSTANCE.getFieldDriver(driverName);
        // An unknown entry type is logged and yields null rather than an exception. Callers must
        // therefore handle a null wrapper even when the conf itself was not null.
        if (fieldInfoPersist == null) {
            FineLoggerFactory.getLogger().error("miss field persist by driver name {}", new Object[]{driverName});
            return null;
        }
        FieldInfo fieldInfo = fieldInfoPersist.parseConf(conf);
        return new FieldInfoWrapper(fieldInfo, driverName);
    }
}
