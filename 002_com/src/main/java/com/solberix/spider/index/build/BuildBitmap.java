/*
 * Runs a bitmap index build for one IndexCriteria: it creates a build procedure from the factory,
 * runs it, cleans index data if any task failed, schedules deletion of the external temp folder
 * and records the job outcome in the generate info store. The generate info is read before the
 * build and written back after it, updated with the JobResult and keyed on the origin entity name
 * with type INDEX. Temp folder deletion runs on the background service, and process does not wait
 * for it.
 */
package com.solberix.spider.index.build;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.model.DataModel;
import com.solberix.config.ClientConfig;
import com.solberix.config.ClientPropertyKey;
import com.solberix.exception.handler.EngineExceptionHandlerManager;
import com.solberix.procedure.TagProcedure;
import com.solberix.procedure.routing.StrategyProcedure;
import com.solberix.procedure.tag.Tag;
import com.solberix.spider.common.criteria.ddl.IndexCriteria;
import com.solberix.spider.common.task.service.BackgroundService;
import com.solberix.spider.db.DB;
import com.solberix.spider.db.platform.PathManager;
import com.solberix.spider.direct.ExecuteContext;
import com.solberix.spider.generate.GenerateInfoManagerDriver;
import com.solberix.spider.generate.GenerateInfoUtils;
import com.solberix.spider.generate.entity.GenerateInfo;
import com.solberix.spider.generate.entity.GenerateInfoKey;
import com.solberix.spider.generate.entity.GenerateInfoType;
import com.solberix.spider.io.FileSystem;
import com.solberix.spider.io.LocalFileSystem;
import com.solberix.utils.PathUtils;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * Builds the bitmap index for an {@link IndexCriteria} through a {@link BuildProcedure},
 * cleans broken index data on failure and removes the external temp folder afterwards.
 */
public class BuildBitmap implements StrategyProcedure<BaseCriteria, DataModel> {
    /**
     * Supplies a new procedure for each job; dealResult asks it for a second procedure only to
     * call clean.
     */
    private final BuildProcedureFactory buildProcedureFactory;

    public BuildBitmap(BuildProcedureFactory buildProcedureFactory) {
        this.buildProcedureFactory = buildProcedureFactory;
    }

    @Override
    public boolean match(BaseCriteria baseCriteria) {
        // process casts the criteria to IndexCriteria unchecked, so it relies on this match having
        // been consulted first.
        return baseCriteria instanceof IndexCriteria;
    }

    @Override
    public DataModel process(BaseCriteria baseCriteria) {
        long time = System.currentTimeMillis();
        // Job names take the form alias#jobId, so builds of the same table are told apart by the
        // ID from BuildUtils.
        JobInfo jobInfo = new JobInfo(baseCriteria.getEntity().getAlias() + "#" + BuildUtils.getJobID4Build());
        String tableAlias = GenerateInfoUtils.getRealKey(((IndexCriteria) baseCriteria).getOriginEntityName(), "dummy", "");
        GenerateInfoKey key = new GenerateInfoKey(tableAlias, GenerateInfoType.INDEX);
        GenerateInfo indexInfo = GenerateInfoManagerDriver.getInstance().getGenerateInfo(key);
        TagProcedure<BaseCriteria, JobResult> procedure = buildProcedureFactory.createProcedure(jobInfo);
        FineLoggerFactory.getLogger().info("Start to build bitmap index on table:{},job name:{}",
                baseCriteria.getEntity().getAlias(), jobInfo.getJobName());
        // If the procedure returns a BuildJobResult, the getResult call inside checkSuccess blocks
        // until every task future is done.
        JobResult jobResult = procedure.process(baseCriteria);
        dealResult(baseCriteria, jobResult, jobInfo);
        // Temp cleanup is scheduled whether or not the build succeeded, after the clean-up of
        // broken data above.
        dealEnvAfterBuilding(((IndexCriteria) baseCriteria).getOriginEntityName());
        FineLoggerFactory.getLogger().info("build bitmap index on table:{},job name:{}, cost: {}s",
                baseCriteria.getEntity().getAlias(), jobInfo.getJobName(), (System.currentTimeMillis() - time) / 1000);
        // The generate info is written for failed and successful jobs alike, with the JobResult
        // passed to updateGenerateInfo.
        GenerateInfoManagerDriver.getInstance().putGenerateInfo(GenerateInfoUtils.updateGenerateInfo(key, indexInfo, jobResult));
        return null;
    }

    @Override
    public Tag handleTag(BaseCriteria baseCriteria) {
        return Tag.make();
    }

    private void dealResult(BaseCriteria criteria, JobResult jobResult, JobInfo jobInfo) {
        if (!checkSuccess(jobResult, jobInfo)) {
            FineLoggerFactory.getLogger().error("The job:" + jobInfo + "failed." + "Clean the broken index data");
            buildProcedureFactory.createProcedure(jobInfo).clean(criteria);
        }
    }


    private void dealEnvAfterBuilding(String tmpTableName) {
        cleanExternalTmpFolder(tmpTableName);
    }

    private Future<Boolean> cleanExternalTmpFolder(String tmpTableName) {
        return BackgroundService.INSTANCE.submit(new DeleteTempFileTask(tmpTableName));
    }

    /**
     * Works on the JobResult interface rather than BasicJobResult, collecting the failed entries
     * itself and logging each with its exception before returning false; an empty result list
     * counts as success.
     */
    protected boolean checkSuccess(JobResult jobResult, JobInfo jobInfo) {
        List<TaskResult> failedTasks = new ArrayList<TaskResult>();
        for (TaskResult taskResult : jobResult.getResult()) {
            if (!taskResult.isSuccess()) {
                failedTasks.add(taskResult);
            }
        }
        if (!failedTasks.isEmpty()) {
            FineLoggerFactory.getLogger().error("job failed:" + jobInfo);
            FineLoggerFactory.getLogger().error("failed task info list:");
            int count = 0;
            for (TaskResult taskResult : failedTasks) {
                FineLoggerFactory.getLogger().error("failed task" + (count++) + ":" + taskResult.getTaskInfo(),
                        taskResult.getFailedException());
            }
            return false;
        }
        return true;
    }

    private class DeleteTempFileTask implements Callable<Boolean> {

        private String tmpTableName;

        private DeleteTempFileTask(String tmpTableName) {
            this.tmpTableName = tmpTableName;
        }

        @Override
        public Boolean call() throws Exception {
            // With external building turned off in ClientConfig nothing is deleted and the task
            // returns false.
            if (ClientConfig.INSTANCE.getBoolean(ClientPropertyKey.BUILD_BITMAP_EXTERNAL)) {
                DB db = ExecuteContext.getCacheDB();
                PathManager pathManager = db.getPlatform().getPathManager();
                String dbPath = PathUtils.removePathDriver(db.getDBPath());
                String externalPath = pathManager.getExternalRoot(ClientConfig.INSTANCE.get(ClientPropertyKey.BUILD_BITMAP_EXTERNAL_TEMP_PATH));
                // The temp path is the system temp dir, the external root, the db path without its
                // drive prefix and the table name, joined in that order.
                String tmpTablePath = pathManager.join(PathManager.SYSTEM_TEMP_DIR, externalPath, dbPath, tmpTableName);
                FileSystem fileSystem = LocalFileSystem.get();
                try {
                    // true is returned only when deleteRecursively reports success; a false return
                    // or an exception, which is logged, both end with false.
                    if (fileSystem.deleteRecursively(tmpTablePath)) {
                        FineLoggerFactory.getLogger().info("Clean external tmp path:'{}' after building index", tmpTableName);
                        return true;
                    }
                } catch (Exception e) {
                    FineLoggerFactory.getLogger().warn("when cleaning external tmp path:" + tmpTableName + "a exception occur",
                            EngineExceptionHandlerManager.INSTANCE.handle(e));
                }
            }
            return false;
        }
    }
}
