/*
 * Immutable pairing of a FieldInfo with a driver type string. Both values are set once through the
 * constructor and only read afterwards.
 */
package com.solberix.direct.conf.internalimp.config.fieldinfo;

import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;

public class FieldInfoWrapper {
    private FieldInfo fieldInfo;
    private String driverType;

    public FieldInfoWrapper(FieldInfo fieldInfo, String driverType) {
        this.fieldInfo = fieldInfo;
        this.driverType = driverType;
    }

    public FieldInfo getFieldInfo() {
        return fieldInfo;
    }

    public String getDriverType() {
        return driverType;
    }
}
