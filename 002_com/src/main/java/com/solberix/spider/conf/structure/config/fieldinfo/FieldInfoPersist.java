/*
 * Declares how FieldInfo is saved and restored, either as raw bytes or as a FieldInfoConf, with
 * each pair of methods running in opposite directions.
 */
package com.solberix.spider.conf.structure.config.fieldinfo;

import com.solberix.common.internalimp.config.conf.fieldinfo.FieldInfoConf;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;

/**
 * Mirror of PersistDriver for FieldInfo: bytes via persist and parse, and FieldInfoConf via toConf
 * and parseConf.
 */
public interface FieldInfoPersist {
    FieldInfo parse(byte[] content);

    byte[] persist(FieldInfo fieldInfo);

    FieldInfo parseConf(FieldInfoConf fieldInfoConf);

    FieldInfoConf toConf(FieldInfo fieldInfo);
}
