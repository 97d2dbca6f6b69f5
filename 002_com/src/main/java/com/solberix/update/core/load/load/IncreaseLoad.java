/*
 * Load steps for an incremental load. Init targets the dummy location only when an earlier load in
 * the same context has put this alias into the dummy map, as the AnalysisLoad and FastLoad commits
 * do. Commit notifies listeners, closes the time record and registers the table. It saves no entry
 * or field info and leaves the dummy map alone.
 */
package com.solberix.update.core.load.load;

import com.solberix.update.core.UpdateCoreService;
import com.solberix.update.core.impl.utils.UpdateEntityUtils;
import com.solberix.update.core.load.AbstractLoad;
import com.solberix.update.core.load.propety.IncreaseLoadProperty;

import java.sql.Date;

public abstract class IncreaseLoad extends AbstractLoad<IncreaseLoadProperty> {
    public IncreaseLoad(IncreaseLoadProperty property) {
        super(property);
    }

    @Override
    protected void init() {
        tableLocation = UpdateEntityUtils.getDummyTableLocation(entityAlias, dbName, loadContext.getDummyMap().containsKey(entityAlias));
    }

    /**
     * No rename step: the table stays where init placed it.
     */
    @Override
    public void rename(String table) {

    }

    @Override
    public void record() {
        UpdateCoreService.timeRecord().record(entryInfoId, new Date(System.currentTimeMillis()));
    }

    @Override
    public void rollback(Throwable throwable) {
        taskEventListener.forEach(taskEventListener -> taskEventListener.fail(taskInfoBO, throwable, System.currentTimeMillis()));
        UpdateCoreService.timeRecord().rollback(entryInfoId);
    }

    @Override
    public void commit() {
        taskEventListener.forEach(taskEventListener -> taskEventListener.ready(taskInfoBO, System.currentTimeMillis()));
        UpdateCoreService.timeRecord().commit(entryInfoId);
        grammarService.registerTableToTempConf(entryInfoName);
    }


}
