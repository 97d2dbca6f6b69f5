/*
 * Loads an analysis (ETL) table through the shared update utilities and records the engine result
 * on the schedule manager's sub-task. When the analysis result reports join result infos, it also
 * flags the sub-task with an N-to-N check message and records a honeypot entry. Begin and success
 * states go to the table load log, and rollback writes the fail state.
 */
package com.solberix.update.core.load.spider.load;

import com.solberix.info.MsgInfo;
import com.solberix.spider.db.table.sync.common.util.LoadStatus;
import com.solberix.spider.db.table.sync.common.util.TableLoadLogUtil;
import com.solberix.spider.sparksql.TableSavedInfo;
import com.solberix.update.core.api.bo.TaskInfoBO;
import com.solberix.update.core.impl.UpdateHoneypotManager;
import com.solberix.update.core.impl.base.api.engine.EngineUpdateResult;
import com.solberix.update.core.impl.exception.UpdateNtoNCheckException;
import com.solberix.update.core.impl.utils.UpdateUtils;
import com.solberix.update.core.load.load.AnalysisLoad;
import com.solberix.update.core.load.propety.ETLLoadProperty;
import com.solberix.update.core.load.spider.result.AnalysisUpdateResult;
import com.solberix.update.core.manager.manager.UpdateScheduleManager;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.fr.log.FineLoggerFactory;

import java.util.Optional;

public class SpiderAnalysisLoad extends AnalysisLoad {
    public SpiderAnalysisLoad(ETLLoadProperty property) {
        super(property);
    }

    @Override
    public void load() throws Exception {
        FineLoggerFactory.getLogger().info("analysis Load:{}", transferName);
        TableLoadLogUtil.printStartLoadLog(dbName, entityAlias, packageName, transferName, LoadStatus.BEGINE, 0L);
        long start = System.currentTimeMillis();
        // If loading throws, the sub-task update and the success entry below are skipped, and the
        // failure is left to rollback.
        EngineUpdateResult result = UpdateUtils.loadData(taskInfoBO, loadContext);
        UpdateScheduleManager.INSTANCE.updateSubTaskLoadResult(CollectionUtils.list(taskInfoBO), result);

        try {
            // The cast below relies on every result of type analysis being an AnalysisUpdateResult
            // instance.
            if (CompareUtils.isEqual(result.type(), "analysis")) {
                TableSavedInfo tableSavedInfo = ((AnalysisUpdateResult) result).getTableSavedInfo();
                // A non-empty list of join result infos triggers the N-to-N warning, and a null
                // saved info skips it.
                if (Optional.ofNullable(tableSavedInfo).isPresent() && CollectionUtils.isNotEmpty(tableSavedInfo.getJoinResultInfos())) {
                    UpdateScheduleManager.INSTANCE.updateSubTaskMsgInfos(
                            CollectionUtils.list(taskInfoBO),
                            CollectionUtils.list(new MsgInfo("BI-Spider_Update_NtoN_Check_Info")));
                    FineLoggerFactory.getLogger().warn(new UpdateNtoNCheckException(), "N to N check");
                    //N to N的蜜罐日志
                    UpdateHoneypotManager.recordN2NHoneypot(taskInfoBO, tableSavedInfo);
                }

            }
        } catch (Exception e) {
            // Errors in the N-to-N reporting are only logged, so they never turn a completed load
            // into a failure.
            FineLoggerFactory.getLogger().error(e, "recordN2NHoneypot error");
        }
        TableLoadLogUtil.printStartLoadLog(dbName, entityAlias, packageName, transferName, LoadStatus.SUCCESS, System.currentTimeMillis() - start);
    }

    @Override
    public void rollback(Throwable throwable) {
        super.rollback(throwable);
        // Fail is logged with zero cost because the start time exists only inside load.
        TableLoadLogUtil.printStartLoadLog(dbName, entityAlias, packageName, transferName, LoadStatus.FAIL, 0L);
    }
}
