/*
 * Runs one table's data load synchronously: it builds the source entity with its refresh field for
 * the task's table id, picks the update driver by the entry info type, and blocks on the driver's
 * future.
 */
package com.solberix.update.core.impl.utils;

import com.solberix.api.criterion.entity.SourceEntity;
import com.solberix.common.api.datasource.entity.build.update.LoadContext;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.update.core.api.bo.TaskInfoBO;
import com.solberix.update.core.api.datasource.TableUpdateManager;
import com.solberix.update.core.api.datasource.TableUpdateManagerFactory;
import com.solberix.update.core.impl.base.api.engine.EngineUpdateResult;

public class UpdateUtils {
    public static EngineUpdateResult loadData(TaskInfoBO taskInfoBO, LoadContext loadContext) throws Exception {
        String tableId = taskInfoBO.tableId();
        SourceEntity sourceEntity = UpdateEntityUtils.getSourceEntityWithRefreshField(tableId, loadContext);
        EntryInfo entryInfo = taskInfoBO.entryInfo();
        TableUpdateManager driver = TableUpdateManagerFactory.INSTANCE.getDriver(entryInfo.getType());
        // get() waits for the load to finish; its failures and interruption propagate through the
        // throws Exception clause.
        return driver.load(entryInfo, sourceEntity, loadContext).get();
    }
}
