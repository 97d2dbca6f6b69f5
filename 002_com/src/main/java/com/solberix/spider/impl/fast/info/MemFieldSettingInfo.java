/*
 * Wraps an array of field-setting metadata; the constructor stores the array it is given and the
 * getter returns that same array, so changes made through either are shared.
 */
package com.solberix.spider.impl.fast.info;

import com.solberix.spider.etl.meta.FieldSettingEtlMeta;

public class MemFieldSettingInfo {
    private FieldSettingEtlMeta[] fieldSettingBeans;

    public MemFieldSettingInfo(FieldSettingEtlMeta[] fieldSettingBeans) {
        this.fieldSettingBeans = fieldSettingBeans;
    }

    public FieldSettingEtlMeta[] getFieldSettingBeans() {
        return fieldSettingBeans;
    }
}
