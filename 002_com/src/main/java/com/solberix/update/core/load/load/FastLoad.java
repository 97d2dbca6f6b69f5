/*
 * Load steps for a table written to its own location. Init resolves the location with no dummy
 * option, and rename only logs. Commit and rollback notify listeners first and then close the time
 * record for entryInfoId. On commit the alias is added to the dummy map only when the context
 * loads to dummy. The table is then registered with the grammar service, and its entry and field
 * info are saved.
 */
package com.solberix.update.core.load.load;

import com.solberix.update.core.UpdateCoreService;
import com.solberix.update.core.impl.utils.UpdateEntityUtils;
import com.solberix.update.core.load.AbstractLoad;
import com.solberix.update.core.load.propety.FastLoadProperty;
import com.fr.log.FineLoggerFactory;

import java.sql.Date;

public abstract class FastLoad extends AbstractLoad<FastLoadProperty> {

    public FastLoad(FastLoadProperty property) {
        super(property);
    }

    @Override
    protected void init() {
        this.tableLocation = UpdateEntityUtils.getTableLocation(entityAlias, dbName);
    }

    @Override
    public void rename(String table) {
        FineLoggerFactory.getLogger().info("do not need rename");
    }

    @Override
    public void record() {
        UpdateCoreService.timeRecord().record(entryInfoId, new Date(System.currentTimeMillis()));
    }

    @Override
    public void commit() {
        this.taskEventListener.forEach(taskEventListener -> taskEventListener.ready(taskInfoBO, System.currentTimeMillis()));
        UpdateCoreService.timeRecord().commit(entryInfoId);
        // The map key is the alias, which is what IncreaseLoad.init checks for.
        if (loadContext.isLoadToDummy()) {
            loadContext.getDummyMap().put(entityAlias, tableLocation.getTableName());
        }
        this.grammarService.registerTableToTempConf(entryInfoName);
        updateBundle().transitionAnalysis().saveEntryInfo(taskInfoBO.entryInfo());
        updateBundle().transitionAnalysis().saveFieldInfo(taskInfoBO.fieldInfo(loadContext));
    }

    @Override
    public void rollback(Throwable throwable) {
        this.taskEventListener.forEach(taskEventListener -> taskEventListener.fail(taskInfoBO, throwable, System.currentTimeMillis()));
        UpdateCoreService.timeRecord().rollback(entryInfoId);
    }
}
