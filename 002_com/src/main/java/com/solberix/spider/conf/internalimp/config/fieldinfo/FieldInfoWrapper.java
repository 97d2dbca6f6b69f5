/*
 * Pairs a FieldInfo with a driver type string, both set once in the constructor and afterwards
 * only read through the two getters.
 */
package com.solberix.spider.conf.internalimp.config.fieldinfo;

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
