/*
 * Chooses, for each entry, which creator builds its entity. Both the full and the limit variant
 * use the spider creator only when spider data is enabled and the predicate accepts the entry;
 * otherwise they ask the data source driver for that entry.
 */
package com.solberix.direct.common.impl.datasource.entity.build;

import com.solberix.api.criterion.entity.Entity;
import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.direct.common.api.datasource.DataSourceDriverFactory;
import com.solberix.direct.common.api.datasource.DataSourceEntityCreator;
import com.solberix.direct.common.api.datasource.entity.build.TableEntityCreator;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;

import java.util.function.Function;

public class DefaultTableEntityCreator implements TableEntityCreator {
    private boolean useSpiderData;
    /**
     * Evaluated per entry; when useSpiderData is false the && short-circuits and it is never
     * called.
     */
    private Function<EntryInfo, Boolean> canCreateSpiderEntity;
    private TableEntityCreator spiderEntityCreator;

    public DefaultTableEntityCreator(boolean useSpiderData, Function<EntryInfo, Boolean> canCreateSpiderEntity, TableEntityCreator spiderEntityCreator) {
        this.useSpiderData = useSpiderData;
        this.canCreateSpiderEntity = canCreateSpiderEntity;
        this.spiderEntityCreator = spiderEntityCreator;
    }

    @Override
    public Entity createEntity(EntryInfo entryInfo, FieldInfo fieldInfo, String alias, EntityCreateContext variable) {
        // With useSpiderData true and the predicate returning false for an entry, that entry still
        // goes to its driver's creator.
        if (useSpiderData && canCreateSpiderEntity.apply(entryInfo)) {
            return spiderEntityCreator.createEntity(entryInfo, fieldInfo, alias, variable);
        } else {
            return getEntityCreator(entryInfo).createEntity(entryInfo, fieldInfo, alias, variable);
        }
    }

    @Override
    public Entity createLimitEntity(EntryInfo entryInfo, FieldInfo fieldInfo, String alias, EntityCreateContext variable) {
        if (useSpiderData && canCreateSpiderEntity.apply(entryInfo)) {
            return spiderEntityCreator.createLimitEntity(entryInfo, fieldInfo, alias, variable);
        } else {
            return getEntityCreator(entryInfo).createLimitEntity(entryInfo, fieldInfo, alias, variable);
        }
    }

    /**
     * The driver is resolved from the entry on every call, so different entries may reach
     * different drivers' creators.
     */
    private DataSourceEntityCreator getEntityCreator(EntryInfo entryInfo) {
        return DataSourceDriverFactory.getInstance().getDriver(entryInfo).getEntityCreator();
    }
}
