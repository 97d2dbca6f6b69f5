/*
 * Enum singleton for circle tables that reuses the configured-analysis pairing: a
 * ConfAnalysisEntryInfoPersistDriver with the CommonFieldInfoPersist instance.
 */
package com.solberix.direct.conf.internalimp.config.entryinfo.driver.factory;

import com.solberix.direct.conf.internalimp.config.entryinfo.driver.persist.ConfAnalysisEntryInfoPersistDriver;
import com.solberix.direct.conf.internalimp.config.fieldinfo.CommonFieldInfoPersist;
import com.solberix.direct.conf.structure.config.entryinfo.driver.ConfigDriverFactory;
import com.solberix.direct.conf.structure.config.entryinfo.driver.PersistDriver;
import com.solberix.direct.conf.structure.config.fieldinfo.FieldInfoPersist;

/**
 * Persist drivers of circle (parent-child hierarchy) tables, which wrap their source entry as configured analysis tables do: ConfAnalysisEntryInfoPersistDriver for the entry, CommonFieldInfoPersist for its fields.
 */
public enum CircleConfigDriverFactory implements ConfigDriverFactory {
    INSTANCE;

    /**
     * A separate object from ConfAnalysisConfigDriverFactory's driver but of the same class, so
     * circle entries are stored exactly as configured analysis entries are.
     */
    private final PersistDriver persistDriver = new ConfAnalysisEntryInfoPersistDriver();
    /**
     * The shared CommonFieldInfoPersist instance, also returned by
     * ConfAnalysisConfigDriverFactory.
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
