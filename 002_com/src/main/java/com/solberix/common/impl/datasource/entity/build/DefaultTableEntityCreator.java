/*
 * Chooses, per table, which creator builds the query entity. When spider data is enabled and the
 * predicate accepts the entry, the spider creator is used. Otherwise the entity creator of the
 * data source driver matched to the entry is used. createEntity and createLimitEntity apply the
 * same choice.
 */
package com.solberix.common.impl.datasource.entity.build;

import com.solberix.api.criterion.entity.Entity;
import com.solberix.common.api.datasource.DataSourceDriverFactory;
import com.solberix.common.api.datasource.DataSourceEntityCreator;
import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.common.api.datasource.entity.build.TableEntityCreator;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;

import java.util.function.Function;

public class DefaultTableEntityCreator implements TableEntityCreator {
    private boolean useSpiderData;
    /**
     * Consulted only when useSpiderData is true, because the && short-circuits; when the flag is
     * false the predicate is never called.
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
        if (useSpiderData && canCreateSpiderEntity.apply(entryInfo)) {
            return spiderEntityCreator.createEntity(entryInfo, fieldInfo, alias, variable);
        }
        return getEntityCreator(entryInfo).createEntity(entryInfo, fieldInfo, alias, variable);
    }

    @Override
    public Entity createLimitEntity(EntryInfo entryInfo, FieldInfo fieldInfo, String alias, EntityCreateContext variable) {
        if (useSpiderData && canCreateSpiderEntity.apply(entryInfo)) {
            return spiderEntityCreator.createLimitEntity(entryInfo, fieldInfo, alias, variable);
        }
        return getEntityCreator(entryInfo).createLimitEntity(entryInfo, fieldInfo, alias, variable);
    }

    private DataSourceEntityCreator getEntityCreator(EntryInfo entryInfo) {
        // The driver for the entry is resolved through the factory singleton on every call, and
        // nothing is cached here.
        return DataSourceDriverFactory.getInstance().getDriver(entryInfo).getEntityCreator();
    }

}
