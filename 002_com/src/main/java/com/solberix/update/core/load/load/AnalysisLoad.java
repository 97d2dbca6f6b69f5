/*
 * Load steps for a table that may be written to a dummy location. Init picks the table location,
 * and record, commit and rollback drive the time record for entryInfoId. Commit also tells
 * listeners the task is ready, registers the table with the grammar service, and saves entry and
 * field info through the transition analysis bundle. When the context loads to dummy, commit maps
 * the alias to the chosen table name so later loads in the same context can find it.
 */
package com.solberix.update.core.load.load;

import com.solberix.update.core.UpdateCoreService;
import com.solberix.update.core.impl.task.GroupLoadTaskTools;
import com.solberix.update.core.impl.utils.UpdateEntityUtils;
import com.solberix.update.core.load.AbstractLoad;
import com.solberix.update.core.load.propety.ETLLoadProperty;

import java.sql.Date;

public abstract class AnalysisLoad extends AbstractLoad<ETLLoadProperty> {
    public AnalysisLoad(ETLLoadProperty property) {
        super(property);
    }

    @Override
    protected void init() {
        // Whether the location is a dummy one follows the context's load-to-dummy flag, and commit
        // reads the same flag.
        tableLocation = UpdateEntityUtils.getDummyTableLocation(entityAlias, dbName, loadContext.isLoadToDummy());
    }

    @Override
    public void record() {
        UpdateCoreService.timeRecord().record(entryInfoId, new Date(System.currentTimeMillis()));
    }

    @Override
    public void commit() {
        UpdateCoreService.timeRecord().commit(entryInfoId);
        taskEventListener.forEach(taskEventListener -> taskEventListener.ready(taskInfoBO, System.currentTimeMillis()));
        if (loadContext.isLoadToDummy()) {
            loadContext.getDummyMap().put(entityAlias, tableLocation.getTableName());
        }
        grammarService.registerTableToTempConf(entryInfoName);
        updateBundle().transitionAnalysis().saveEntryInfo(taskInfoBO.entryInfo());
        updateBundle().transitionAnalysis().saveFieldInfo(taskInfoBO.fieldInfo(loadContext));
    }

    @Override
    public void rename(String tableId) {
        // Moves the table chosen in init onto the entity alias name.
        GroupLoadTaskTools.renameTable(tableLocation.getTableName(), entityAlias);
    }

    @Override
    public void rollback(Throwable throwable) {
        UpdateCoreService.timeRecord().rollback(entryInfoId);
        taskEventListener.forEach(taskEventListener -> taskEventListener.fail(taskInfoBO, throwable, System.currentTimeMillis()));
    }
}
