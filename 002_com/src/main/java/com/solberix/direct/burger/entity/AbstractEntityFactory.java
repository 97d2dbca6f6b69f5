/*
 * Builds query entities for an entry by first mapping it to its real entry through a subclass
 * hook, then handing off to the data source driver chosen for that real entry. The full path and
 * the limited path take the same steps. Each looks up field metadata in the subclass's field
 * session, has the driver build that metadata when the session has none, and derives the entity
 * alias from the entry id. Subclasses supply the entry resolution and the sessions.
 */
package com.solberix.direct.burger.entity;

import com.solberix.api.criterion.entity.Entity;
import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.direct.common.api.datasource.DataSourceDriver;
import com.solberix.direct.common.api.datasource.DataSourceDriverFactory;
import com.solberix.direct.common.api.datasource.entity.build.EntityCreateContextBuilder;
import com.solberix.direct.conf.structure.config.session.EntryInfoSession;
import com.solberix.direct.conf.structure.config.session.FieldSession;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.common.api.structure.relation.RelationConfigWrapper;
import com.solberix.spider.utils.FieldUtils;

public abstract class AbstractEntityFactory implements EntityFactory {
    private static final int OFFSET = 0;
    private static final int LIMIT = 10000;

    @Override
    public Entity create(final EntryInfo entryInfo, final EntityCreateContext variable) {
        // The resolved entry, not the argument, decides the driver, the field lookup key and the
        // alias, so every later step sees the same entry.
        EntryInfo realEntryInfo = getRealEntryInfo(entryInfo);
        return createByDriver(realEntryInfo, variable);

    }

    @Override
    public Entity createLimit(EntryInfo entryInfo, EntityCreateContext variable) {
        EntryInfo realEntryInfo = getRealEntryInfo(entryInfo);
        return createLimitByDriver(realEntryInfo, variable);
    }

    /**
     * Matches createLimitByDriver step for step and differs only in the final creator call, so a
     * change to field lookup or aliasing must be made in both methods.
     */
    private Entity createByDriver(final EntryInfo entryInfo, final EntityCreateContext variable) {
        DataSourceDriver driver = DataSourceDriverFactory.getInstance().getDriver(entryInfo);

        FieldInfo fieldInfo = getFieldSession().find(entryInfo.getId());
        if (fieldInfo == null) {
            // On a session miss the metadata is built with a fresh default context, not the
            // caller's variable, so caller settings never shape the fields; the result is not
            // stored back here, so every miss rebuilds it.
            fieldInfo = driver.getFieldInfoCreator().create(entryInfo, new EntityCreateContextBuilder().build());
        }
        String entityAlias = FieldUtils.createEntityAlias(entryInfo.getId());

        return driver.getEntityCreator().createEntity(entryInfo, fieldInfo, entityAlias, variable);

    }

    private Entity createLimitByDriver(final EntryInfo entryInfo, final EntityCreateContext variable) {
        DataSourceDriver driver = DataSourceDriverFactory.getInstance().getDriver(entryInfo);

        FieldInfo fieldInfo = getFieldSession().find(entryInfo.getId());
        if (fieldInfo == null) {
            fieldInfo = driver.getFieldInfoCreator().create(entryInfo, new EntityCreateContextBuilder().build());
        }
        String entityAlias = FieldUtils.createEntityAlias(entryInfo.getId());

        // Same inputs as the full path, but the creator's limited variant produces the entity.
        return driver.getEntityCreator().createLimitEntity(entryInfo, fieldInfo, entityAlias, variable);

    }

    /**
     * Must return a non-null entry, because the driver lookup and getId are both called on the
     * result.
     */
    protected abstract EntryInfo getRealEntryInfo(EntryInfo entryInfo);

    protected abstract EntryInfoSession getEntryInfoSession();

    protected abstract RelationConfigWrapper getRelationConfiguration();

    protected abstract FieldSession getFieldSession();

    protected abstract EntityFactory getEntityFactory();

}
