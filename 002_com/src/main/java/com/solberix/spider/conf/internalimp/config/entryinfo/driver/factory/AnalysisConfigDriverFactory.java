/*
 * Enum singleton pairing an entry driver with a field persister. Both are obtained once when
 * INSTANCE initialises, and every getter call returns those same two objects.
 */
package com.solberix.spider.conf.internalimp.config.entryinfo.driver.factory;

import com.solberix.spider.conf.internalimp.config.entryinfo.driver.persist.AnalysisEntryInfoPersistDriver;
import com.solberix.spider.conf.internalimp.config.fieldinfo.DefaultFieldInfoPersist;
import com.solberix.spider.conf.structure.config.entryinfo.driver.ConfigDriverFactory;
import com.solberix.spider.conf.structure.config.entryinfo.driver.PersistDriver;
import com.solberix.spider.conf.structure.config.fieldinfo.FieldInfoPersist;

/**
 * Persist drivers of analysis tables: AnalysisEntryInfoPersistDriver for the entry, DefaultFieldInfoPersist for its fields.
 */
public enum AnalysisConfigDriverFactory implements ConfigDriverFactory {
    INSTANCE;

    private final PersistDriver persistDriver = new AnalysisEntryInfoPersistDriver();
    /**
     * Fetched through the same getInstance call that the Excel and server factories use.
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
