/*
 * Builds the index for the one section held by the criteria's SectionStoreEntity. The work is done
 * by BuildIndexOperation on that entity's DB, and the start and finish are logged.
 */
package com.solberix.spider.index.build.list;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.spider.common.criteria.ddl.IndexCriteria;
import com.solberix.spider.db.DB;
import com.solberix.spider.direct.struct.SectionStoreEntity;
import com.solberix.spider.index.build.BuildUtils;
import com.solberix.spider.index.build.TaskInfo;
import com.solberix.spider.index.build.TaskResult;
import com.fr.log.FineLoggerFactory;

/**
 * 对partition的一个section所有列建索引
 */
public class SectionBuildIndex {

    public static TaskResult compute(BaseCriteria baseCriteria, TaskInfo taskInfo) {
        // Start time, used only for the cost logged after a successful build.
        long time = System.currentTimeMillis();
        try {
            SectionStoreEntity entity = (SectionStoreEntity) baseCriteria.getEntity();
            FineLoggerFactory.getLogger().info("Start to build index on table: {}, sectionStore: {},task info:{}", entity.getTableName(), BuildUtils.genSectionLogInfo(entity.getSectionStore()), taskInfo);
            DB db = entity.getDB();
            // The criteria must be an IndexCriteria; it is passed along with the section store and
            // task info.
            TaskResult taskResult = new BuildIndexOperation(db, entity.getSectionStore(),(IndexCriteria)baseCriteria,taskInfo).build();
            FineLoggerFactory.getLogger().info("Finish run table: {}, sectionStore: {},task info:{}, cost time: {}ms", entity.getTableName(), BuildUtils.genSectionLogInfo(entity.getSectionStore()), taskInfo, System.currentTimeMillis() - time);
            return taskResult;
        } catch (Throwable e) {
            // Any Throwable, a bad cast included, becomes a failed TaskResult, so callers never
            // get an exception.
            return TaskResult.fail(taskInfo, e);
        }
    }
}
