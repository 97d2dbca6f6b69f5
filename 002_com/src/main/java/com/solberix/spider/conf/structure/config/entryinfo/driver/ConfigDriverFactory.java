/*
 * Declares one source for the two persistence helpers, PersistDriver for entry info and
 * FieldInfoPersist for field info.
 */
package com.solberix.spider.conf.structure.config.entryinfo.driver;

import com.solberix.spider.conf.structure.config.fieldinfo.FieldInfoPersist;

/**
 * Hands out the entry-info driver and the field-info persister together.
 */
public interface ConfigDriverFactory {
    PersistDriver getPersistDriver();

    FieldInfoPersist getFieldPersist();
}
