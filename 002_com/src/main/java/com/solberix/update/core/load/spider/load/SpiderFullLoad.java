/*
 * Runs a full load in the same steps as the fast load. It logs begin, loads through the shared
 * update utilities, stores the engine result on the scheduler's sub-task, then logs success with
 * the elapsed time.
 */
package com.solberix.update.core.load.spider.load;

import com.solberix.spider.db.table.sync.common.util.LoadStatus;
import com.solberix.spider.db.table.sync.common.util.TableLoadLogUtil;
import com.solberix.update.core.api.bo.TaskInfoBO;
import com.solberix.update.core.impl.base.api.engine.EngineUpdateResult;
import com.solberix.update.core.impl.utils.UpdateUtils;
import com.solberix.update.core.load.load.FullLoad;
import com.solberix.update.core.load.propety.FullLoadProperty;
import com.solberix.update.core.manager.manager.UpdateScheduleManager;
import com.solberix.utils.CollectionUtils;
import com.fr.log.FineLoggerFactory;

public class SpiderFullLoad extends FullLoad {
    public SpiderFullLoad(FullLoadProperty property) {
        super(property);
    }

    @Override
    public void load() throws Exception {
        FineLoggerFactory.getLogger().info("Full Load:{}", transferName);
        // Every log entry in this class names the table from the table location.
        TableLoadLogUtil.printStartLoadLog(dbName, tableLocation.getTableName(), packageName, transferName, LoadStatus.BEGINE, 0L);
        long start = System.currentTimeMillis();
        // Only a normal return reaches the success entry. If loading throws, rollback writes the
        // fail entry with zero cost, since the start time is not kept.
        EngineUpdateResult result = UpdateUtils.loadData(taskInfoBO, loadContext);
        UpdateScheduleManager.INSTANCE.updateSubTaskLoadResult(CollectionUtils.list(taskInfoBO), result);
        TableLoadLogUtil.printStartLoadLog(dbName, tableLocation.getTableName(), packageName, transferName, LoadStatus.SUCCESS, System.currentTimeMillis() - start);
    }

    @Override
    public void rollback(Throwable throwable) {
        super.rollback(throwable);
        TableLoadLogUtil.printStartLoadLog(dbName, tableLocation.getTableName(), packageName, transferName, LoadStatus.FAIL, 0L);
    }
}
