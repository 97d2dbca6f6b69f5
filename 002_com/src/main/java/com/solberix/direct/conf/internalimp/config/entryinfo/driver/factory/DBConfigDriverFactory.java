/*
 * Enum singleton pairing the database entry persist driver with the SQL field persister, both made
 * once with INSTANCE.
 */
package com.solberix.direct.conf.internalimp.config.entryinfo.driver.factory;

import com.solberix.direct.conf.internalimp.config.entryinfo.driver.persist.DatabaseEntryInfoPersistDriver;
import com.solberix.direct.conf.internalimp.config.fieldinfo.SqlFieldInfoPersist;
import com.solberix.direct.conf.structure.config.entryinfo.driver.ConfigDriverFactory;
import com.solberix.direct.conf.structure.config.entryinfo.driver.PersistDriver;
import com.solberix.direct.conf.structure.config.fieldinfo.FieldInfoPersist;

/**
 * Persist drivers of database tables: DatabaseEntryInfoPersistDriver for the entry, SqlFieldInfoPersist for its fields.
 */
public enum DBConfigDriverFactory implements ConfigDriverFactory {
    INSTANCE;

    /**
     * Created once with the enum constant, so every getPersistDriver call returns this same
     * object.
     */
    private final PersistDriver persistDriver = new DatabaseEntryInfoPersistDriver();
    /**
     * The shared SqlFieldInfoPersist instance, also returned by SqlConfigDriverFactory.
     */
    private final FieldInfoPersist fieldPersist = SqlFieldInfoPersist.getInstance();

    @Override
    public PersistDriver getPersistDriver() {
        return persistDriver;
    }

    @Override
    public FieldInfoPersist getFieldPersist() {
        return fieldPersist;
    }
}
