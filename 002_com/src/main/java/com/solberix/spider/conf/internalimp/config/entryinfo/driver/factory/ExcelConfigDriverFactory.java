/*
 * Enum singleton holding one entry driver and one field persister. Both are fixed when INSTANCE
 * initialises and are returned unchanged on every call.
 */
package com.solberix.spider.conf.internalimp.config.entryinfo.driver.factory;

import com.solberix.spider.conf.internalimp.config.entryinfo.driver.persist.ExcelEntryInfoPersistDriver;
import com.solberix.spider.conf.internalimp.config.fieldinfo.DefaultFieldInfoPersist;
import com.solberix.spider.conf.structure.config.entryinfo.driver.ConfigDriverFactory;
import com.solberix.spider.conf.structure.config.entryinfo.driver.PersistDriver;
import com.solberix.spider.conf.structure.config.fieldinfo.FieldInfoPersist;

/**
 * Persist drivers of Excel tables: ExcelEntryInfoPersistDriver for the entry, DefaultFieldInfoPersist for its fields.
 */
public enum ExcelConfigDriverFactory implements ConfigDriverFactory {
    INSTANCE;

    private final PersistDriver persistDriver = new ExcelEntryInfoPersistDriver();
    /**
     * Fetched through the same getInstance call that the analysis and server factories use.
     */
    private final FieldInfoPersist fieldPersist = DefaultFieldInfoPersist.getInstance();

    @Override
    public PersistDriver getPersistDriver() {
        return persistDriver;
    }

    @Override
    public FieldInfoPersist getFieldPersist() {
        return fieldPersist;
    }
}
