/*
 * Routes entity creation for a table to the data source driver that owns its entry info. Both
 * methods get that driver from the DataSourceDriverFactory singleton on every call. They pass all
 * arguments unchanged to the driver's entity creator, so this class keeps no state.
 */
package com.solberix.direct.burger.impl.entity;

import com.solberix.api.criterion.entity.Entity;
import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.direct.common.api.datasource.DataSourceDriverFactory;
import com.solberix.direct.common.api.datasource.entity.build.TableEntityCreator;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;

public class DirectTableEntityCreator implements TableEntityCreator {
    @Override
    public Entity createEntity(EntryInfo entryInfo, FieldInfo fieldInfo, String key, EntityCreateContext context) {
        // The driver is chosen per entryInfo, so tables from different sources each reach their
        // own creator.
        return DataSourceDriverFactory.getInstance().getDriver(entryInfo)
                .getEntityCreator().createEntity(entryInfo, fieldInfo, key, context);
    }

    @Override
    public Entity createLimitEntity(EntryInfo entryInfo, FieldInfo fieldInfo, String key, EntityCreateContext context) {
        // Uses the same per-driver dispatch as createEntity, for the limited variant.
        return DataSourceDriverFactory.getInstance().getDriver(entryInfo)
                .getEntityCreator().createLimitEntity(entryInfo, fieldInfo, key, context);
    }
}
