/*
 * Enum singleton whose two persistence objects are set once when INSTANCE initialises and are
 * shared by every caller of the getters.
 */
package com.solberix.spider.conf.internalimp.config.entryinfo.driver.factory;

import com.solberix.spider.conf.internalimp.config.entryinfo.driver.persist.ConfAnalysisEntryInfoPersistDriver;
import com.solberix.spider.conf.internalimp.config.fieldinfo.CommonFieldInfoPersist;
import com.solberix.spider.conf.structure.config.entryinfo.driver.ConfigDriverFactory;
import com.solberix.spider.conf.structure.config.entryinfo.driver.PersistDriver;
import com.solberix.spider.conf.structure.config.fieldinfo.FieldInfoPersist;

/**
 * Persist drivers of conf-analysis tables: ConfAnalysisEntryInfoPersistDriver for the entry, CommonFieldInfoPersist for its fields.
 */
public enum ConfAnalysisConfigDriverFactory implements ConfigDriverFactory {
    INSTANCE;

    /**
     * This driver resolves the child entry's driver itself through PersistDriverFactory, so this
     * factory supplies only the outer driver.
     */
    private final PersistDriver persistDriver = new ConfAnalysisEntryInfoPersistDriver();
    /**
     * Of these factories, only this one uses CommonFieldInfoPersist; the others use the default or
     * SQL persister.
     */
    private final FieldInfoPersist fieldPersist = CommonFieldInfoPersist.getInstance();

    @Override
    public PersistDriver getPersistDriver() {
        return persistDriver;
    }

    @Override
    public FieldInfoPersist getFieldPersist() {
        return fieldPersist;
    }
}
