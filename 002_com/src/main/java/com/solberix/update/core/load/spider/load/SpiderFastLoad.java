/*
 * Runs a fast load through the shared update utilities and records the engine result on the
 * scheduler's sub-task. It writes begin and success entries to the table load log, and rollback
 * writes the fail entry.
 */
package com.solberix.update.core.load.spider.load;

import com.solberix.spider.db.table.sync.common.util.LoadStatus;
import com.solberix.spider.db.table.sync.common.util.TableLoadLogUtil;
import com.solberix.update.core.api.bo.TaskInfoBO;
import com.solberix.update.core.impl.base.api.engine.EngineUpdateResult;
import com.solberix.update.core.impl.utils.UpdateUtils;
import com.solberix.update.core.load.load.FastLoad;
import com.solberix.update.core.load.propety.FastLoadProperty;
import com.solberix.update.core.manager.manager.UpdateScheduleManager;
import com.solberix.utils.CollectionUtils;
import com.fr.log.FineLoggerFactory;

public class SpiderFastLoad extends FastLoad {
    public SpiderFastLoad(FastLoadProperty property) {
        super(property);
    }

    @Override
    public void load() throws Exception {
        FineLoggerFactory.getLogger().info("fast Load:{}", transferName);
        TableLoadLogUtil.printStartLoadLog(dbName, entityAlias, packageName, transferName, LoadStatus.BEGINE, 0L);
        long start = System.currentTimeMillis();
        // An exception here skips the sub-task update and the success entry, so the fail entry
        // comes only from rollback.
        EngineUpdateResult result = UpdateUtils.loadData(taskInfoBO, loadContext);
        UpdateScheduleManager.INSTANCE.updateSubTaskLoadResult(CollectionUtils.list(taskInfoBO), result);
        TableLoadLogUtil.printStartLoadLog(dbName, entityAlias, packageName, transferName, LoadStatus.SUCCESS, System.currentTimeMillis() - start);
    }

    @Override
    public void rollback(Throwable throwable) {
        super.rollback(throwable);
        // The fail entry names the table location's table, while the begin and success entries
        // above use the entity alias.
        TableLoadLogUtil.printStartLoadLog(dbName, tableLocation.getTableName(), packageName, transferName, LoadStatus.FAIL, 0L);
    }
}
