/*
 * Builds indexes for a table by creating one IndexTask per section store and handing each task to
 * the shared build service. The build results are collected into a BuildJobResult bound to the
 * JobInfo given at construction. clean removes bitmaps through DeleteBitmap and only logs a
 * failure.
 */
package com.solberix.spider.index.build.list;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.procedure.tag.Tag;
import com.solberix.spider.common.criteria.ddl.IndexCriteria;
import com.solberix.spider.db.table.partition.SectionStore;
import com.solberix.spider.direct.struct.DSEntity;
import com.solberix.spider.direct.struct.DSEntityFacade;
import com.solberix.spider.direct.struct.SectionStoreEntity;
import com.solberix.spider.direct.struct.SimpleSectionStoreEntity;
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

import org.apache.commons.collections.CollectionUtils;

/**
 * description :
 * 分区的时候生成这个类并行构建索引
 */
public class ParallelBuildProcedure implements BuildProcedure {
    private JobInfo jobInfo;


    public ParallelBuildProcedure(JobInfo jobInfo) {
        this.jobInfo = jobInfo;
    }

    @Override
    public JobResult process(BaseCriteria baseCriteria) {
        // The criteria entity must be a DSEntity, and every section entity is built on top of it.
        DSEntity entity = (DSEntity) baseCriteria.getEntity();
        // The entity's computed section stores are passed through getSpecifiedSection along with
        // the criteria.
        List<SectionStore> sectionStores = BuildProcedure.getSpecifiedSection(DSEntityFacade.getComputeSectionStores(baseCriteria), baseCriteria);
        BuildJobResult result = new BuildJobResult(jobInfo);
        // Having no sections means there is no data, so the result is returned with no tasks.
        if (CollectionUtils.isEmpty(sectionStores)) {
            FineLoggerFactory.getLogger().info("Job:{},get empty section store.There is no data in table:{},so just return", jobInfo, entity.getTableName());
            return result;
        }
        for (SectionStore s : sectionStores) {
            FineLoggerFactory.getLogger().info("assign task on section:{}",
                    BuildUtils.genSectionLogInfo(s));
            SectionStoreEntity concretePartitionEntity = new SimpleSectionStoreEntity(s, entity);
            // Copies the criteria, which must be an IndexCriteria, and swaps in this section's
            // entity.
            BaseCriteria partitionCriteria = new IndexCriteria.IndexCriteriaBuilder((IndexCriteria) baseCriteria).setEntity(concretePartitionEntity).build();
            // The task name joins partition and section with an underscore: p1 and s0 give p1_s0.
            TaskInfo taskInfo = TaskInfo.create(s.getPartitionName() + "_" + s.getSectionName(), jobInfo);
            IndexTask task = new IndexTask(partitionCriteria, taskInfo);
            // Whatever put returns is added to the result in section order.
            result.add(BuildUtils.BuildService.INSTANCE.put(task));
        }
        return result;
    }

    @Override
    public void clean(BaseCriteria baseCriteria) {
        DeleteJobResult result = DeleteBitmap.clean(baseCriteria);
        if (!result.isSuccess()) {
            FineLoggerFactory.getLogger().error(result.failedTaskInfo());
        }
    }

    @Override
    public Tag handleTag(BaseCriteria criteria) {
        // Returns a new tag whatever the criteria.
        return Tag.make();
    }
}
