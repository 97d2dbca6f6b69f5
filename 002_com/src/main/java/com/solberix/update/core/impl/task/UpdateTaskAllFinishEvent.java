/*
 * Clean-up run once all update tasks have finished. clear first prunes from the analysis side the
 * relations that the common side no longer has, then derives the set of primary table ids from the
 * relations still present and hands it to the relation business object to delete relation DB
 * files. The order matters, because the join-cache step reads the analysis relations after the
 * pruning.
 */
package com.solberix.update.core.impl.task;

import com.solberix.spider.common.api.structure.relation.Relation;
import com.solberix.update.core.UpdateCoreService;
import com.solberix.update.core.api.UpdateBundle;
import com.solberix.utils.CollectionUtils;
import com.fr.log.FineLoggerFactory;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * 当所有的更新任务都执行完毕后的一些操作
 */
public class UpdateTaskAllFinishEvent {


    /**
     * 清除不必要的关联配置，清除无效的joinCache
     */
    public static void clear() {
        UpdateBundle updateBundle = UpdateCoreService.bundle();
        // Must run before clearInvalidJoinCache so the pruned relations no longer contribute
        // primary table ids.
        clearAbsentAnalysisRelationConfig(updateBundle);
        clearInvalidJoinCache(updateBundle);
    }

    /**
     * 清除analysis中存在而common中不存在的关联配置
     *
     * @param updateBundle updateBundle
     */
    public static void clearAbsentAnalysisRelationConfig(UpdateBundle updateBundle) {
        FineLoggerFactory.getLogger().info("[UpdateTaskAllFinishEvent] Delete analysis Relations");
        long start = System.currentTimeMillis();
        // Copied so that removeAll below does not alter the bundle's own list.
        List<Relation> allAnalysisRelations = CollectionUtils.copy(updateBundle.analysis().getAllRelations());
        List<Relation> allCommonRelations = updateBundle.common().getAllRelations();
        // Uses Relation equals; what remains is present in analysis but absent from common, and an
        // empty result still reaches removeRelations.
        allAnalysisRelations.removeAll(allCommonRelations);
        FineLoggerFactory.getLogger().info("delete analysis relations: {}", allAnalysisRelations);
        updateBundle.analysis().removeRelations(allAnalysisRelations);
        FineLoggerFactory.getLogger().info("[UpdateTaskAllFinishEvent] Delete analysis Relations finish. cost:{}", System.currentTimeMillis() - start);
    }


    /**
     * 根据analysis关联配置中的主表id清除无效的joinCache
     *
     * @param updateBundle updateBundle
     */
    public static void clearInvalidJoinCache(UpdateBundle updateBundle) {
        FineLoggerFactory.getLogger().info("[UpdateTaskAllFinishEvent] Delete joinCache");
        long start = System.currentTimeMillis();
        // Several relations sharing a primary table yield one id.
        Set<String> relationTableIds = updateBundle.analysis().getAllRelations()
                .stream().map(Relation::getPrimaryTableId).collect(Collectors.toSet());
        updateBundle.bo().relation().deleteRelationDBFiles(relationTableIds);
        FineLoggerFactory.getLogger().info("[UpdateTaskAllFinishEvent] Delete joinCache finish. cost:{}", System.currentTimeMillis() - start);
    }

}
