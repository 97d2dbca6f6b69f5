/*
 * Drives an index build for a table. It submits one SectionBuildIndex task per section store to
 * the shared build service and gathers the results in a BuildJobResult. clean hands bitmap
 * deletion to DeleteBitmap and only logs if it fails. handleTag returns a fresh tag without
 * looking at the criteria.
 */
package com.solberix.spider.index.build.set;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.procedure.tag.Tag;
import com.solberix.spider.common.criteria.ddl.IndexCriteria;
import com.solberix.spider.db.DB;
import com.solberix.spider.db.satellite.meta.SatelliteMeta;
import com.solberix.spider.db.table.partition.SectionStore;
import com.solberix.spider.direct.ExecuteContext;
import com.solberix.spider.direct.struct.DSEntity;
import com.solberix.spider.direct.struct.DSEntityFacade;
import com.solberix.spider.index.build.BuildJobResult;
import com.solberix.spider.index.build.BuildProcedure;
import com.solberix.spider.index.build.BuildUtils;
import com.solberix.spider.index.build.JobInfo;
import com.solberix.spider.index.build.JobResult;
import com.solberix.spider.index.build.TaskInfo;
import com.solberix.spider.index.delete.DeleteBitmap;
import com.solberix.spider.index.delete.DeleteJobResult;
import com.fr.log.FineLoggerFactory;

import java.util.List;

@Deprecated
public class DataSetBuildProcedure implements BuildProcedure {
    private JobInfo jobInfo;

    public DataSetBuildProcedure(JobInfo jobInfo) {

        this.jobInfo = jobInfo;
    }

    @Override
    public void clean(BaseCriteria criteria) {
        DeleteJobResult result = DeleteBitmap.clean(criteria);
        // A failed clean is only logged and is not reported to the caller.
        if (!result.isSuccess()) {
            FineLoggerFactory.getLogger().error(result.failedTaskInfo());
        }
    }

    @Override
    public JobResult process(BaseCriteria criteria) {
        // Assumes the entity is a DSEntity, and below that criteria is an IndexCriteria; any other
        // type fails with ClassCastException.
        DSEntity entity = (DSEntity) criteria.getEntity();
        String tableName = entity.getTableName();
        BuildJobResult jobResult = new BuildJobResult(jobInfo);
        // With no index projections, nothing is submitted and the empty result is returned at
        // once.
        if (((IndexCriteria) criteria).getIndexProjections().isEmpty()) {
            FineLoggerFactory.getLogger().info("Spark build index. table {} is empty", tableName);
            return jobResult;
        }
        List<SectionStore> stores = DSEntityFacade.getComputeSectionStores(criteria);
        DB db = ExecuteContext.getCacheDB();
        long time = System.currentTimeMillis();
        // Each section store becomes one task named by BuildUtils.taskName. Its satellite metadata
        // is read from the cache database and handed to the task.
        for (int index = 0; index < stores.size(); index++) {
            SectionStore sectionStore = stores.get(index);
            TaskInfo taskInfo = TaskInfo.create(BuildUtils.taskName(sectionStore), jobInfo);
            SatelliteMeta satelliteMeta = db.getReadableSection(sectionStore).getSatelliteMeta();
            SectionBuildIndex sectionBuildIndex = new SectionBuildIndex(criteria, sectionStore, taskInfo, satelliteMeta);
            FineLoggerFactory.getLogger().info("Spark build index for table {} commit section {} task", tableName, BuildUtils.taskName(sectionStore));
            // The value returned by the build service for the submitted task is added to the job
            // result.
            jobResult.add(BuildUtils.BuildService.INSTANCE.put(sectionBuildIndex));
        }
        // The return value is not used. The elapsed time logged next is measured after this call,
        // so it includes whatever getResult does.
        jobResult.getResult();
        FineLoggerFactory.getLogger().info("Spark build index for table {} : {}ms", tableName, System.currentTimeMillis() - time);
        return jobResult;
    }


    @Override
    public Tag handleTag(BaseCriteria criteria) {
        return Tag.make();
    }
}
