/*
 * Load steps for a full reload. Init resolves the target table location, and record, commit and
 * rollback manage the time record for entryInfoId. Rename moves the dummy-named table onto the
 * target name. Commit always adds a dummy map entry, whatever the load-to-dummy flag says, then
 * registers the table and saves entry and field info.
 */
package com.solberix.update.core.load.load;

import com.solberix.spider.db.table.sync.loading.TableLoadImpl;
import com.solberix.update.core.UpdateCoreService;
import com.solberix.update.core.impl.task.GroupLoadTaskTools;
import com.solberix.update.core.impl.utils.UpdateEntityUtils;
import com.solberix.update.core.load.AbstractLoad;
import com.solberix.update.core.load.propety.FullLoadProperty;

import java.sql.Date;

public abstract class FullLoad extends AbstractLoad<FullLoadProperty> {

    public FullLoad(FullLoadProperty property) {
        super(property);
    }

    @Override
    protected void init() {
        this.tableLocation = UpdateEntityUtils.getTableLocation(entityAlias, dbName);
    }

    @Override
    public void record() {
        UpdateCoreService.timeRecord().record(entryInfoId, new Date(System.currentTimeMillis()));
    }

    @Override
    public void rollback(Throwable throwable) {
        this.taskEventListener.forEach(taskEventListener -> taskEventListener.fail(taskInfoBO, throwable, System.currentTimeMillis()));
        UpdateCoreService.timeRecord().rollback(entryInfoId);
    }

    @Override
    public void commit() {
        this.taskEventListener.forEach(taskEventListener -> taskEventListener.ready(taskInfoBO, System.currentTimeMillis()));
        UpdateCoreService.timeRecord().commit(entryInfoId);
        // Unlike the other loads, the key here is the table name, not the alias: for a table T the
        // entry maps T to TableLoadImpl.getDummyName(T).
        loadContext.getDummyMap().put(tableLocation.getTableName(), TableLoadImpl.getDummyName(tableLocation.getTableName()));
        grammarService.registerTableToTempConf(entryInfoName);
        updateBundle().transitionAnalysis().saveEntryInfo(taskInfoBO.entryInfo());
        updateBundle().transitionAnalysis().saveFieldInfo(taskInfoBO.fieldInfo(loadContext));
    }

    @Override
    public void rename(String table) {
        // Renames getDummyName(T) to T for the table T resolved in init.
        GroupLoadTaskTools.renameTable(TableLoadImpl.getDummyName(tableLocation.getTableName()), tableLocation.getTableName());
    }
}
