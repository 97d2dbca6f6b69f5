/*
 * Decides whether a table needs a relation update by comparing its downstream relations as seen by
 * the common configuration with those seen by the analysis configuration. Both lists first keep
 * only relations whose two ends should be checked and are extracted. The common list also drops
 * relations covered by unused two-table paths. RelationListSynchroChecker then compares the lists.
 * When they differ, match accepts the table and process builds relation task info for it.
 */
package com.solberix.update.core.impl.checkupdate;

import com.solberix.common.grammar.api.ValidStatusHelper;
import com.solberix.spider.common.api.structure.relation.PathInfo;
import com.solberix.spider.common.api.structure.relation.Relation;
import com.solberix.spider.common.api.structure.relation.RelationPath;
import com.solberix.update.core.UpdateCoreService;
import com.solberix.update.core.api.bo.TaskInfoBO;
import com.solberix.update.core.api.config.AnalysisConfig;
import com.solberix.update.core.api.config.CommonConfig;
import com.solberix.update.core.impl.synchronism.RelationListSynchroChecker;
import com.solberix.update.impl.schedule.taskinfo.GlobalTaskInfo;
import com.solberix.update.impl.schedule.taskinfo.RelationTaskInfo;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class RelationCheckStrategy extends CheckStrategy {
    public RelationCheckStrategy(GlobalTaskInfo globalTaskInfo) {
        super(globalTaskInfo);
    }

    @Override
    public TaskInfoBO process(String tableId) {
        // Overrides the base behaviour: instead of updating a child task through the global task
        // wrapper, it creates new relation task info with source "db" and the trigger info of the
        // shared global task.
        return updateBundle().bo().taskInfo(RelationTaskInfo.create(tableId, "db", globalTaskInfo.getTriggerInfo()));
    }

    @Override
    public boolean match(String tableId) {
        // A table matches when its relation configuration is out of sync.
        return !checkRelationSyn(tableId);
    }

    /**
     * 返回关系配置解析是否正确，解析过后的关系配置是否与线上后台一致：
     * 1、通过common获取本地线上后台的关联关系配置；
     * 2、通过analysis获取analysis的关联关系配置；
     * 3、在关系配置中去除分析表的空路径：
     * 4、通过分析表的关联关系配置分析后台的关联关系配置。
     *
     * @param tableId 插入时解析成功的表Id
     * @return 判断是否该表的关联关系配置与线上后台一致
     */
    private boolean checkRelationSyn(String tableId) {
        CommonConfig commonConfig = updateBundle().common();
        AnalysisConfig analysisConfig = updateBundle().analysis();
        Map<PathInfo, List<RelationPath>> unusedPaths = commonConfig.getRelationConfiguration().getUnusedMultipath();
        List<Relation> commonRelations = commonConfig.getDownRelationByTableId(tableId);
        List<Relation> analysisConfigRelations = analysisConfig.getDownRelationByTableId(tableId);
        commonRelations = filterBothExtractRelation(commonRelations);
        analysisConfigRelations = filterBothExtractRelation(analysisConfigRelations);
        // Only the common side drops unused multipaths; the analysis list keeps them, and the
        // common list is passed as the standard to the comparison.
        commonRelations = filterUnusedRelation(commonRelations, unusedPaths);
        return isEquals(commonRelations, analysisConfigRelations);
    }


    private List<Relation> filterUnusedRelation(List<Relation> relations, Map<PathInfo, List<RelationPath>> unusedPaths) {
        return relations.stream().filter(relation -> {
            PathInfo queryPathInfo = new PathInfo(relation.getPrimaryTableId(), relation.getAttachedTableId());
            if (unusedPaths.containsKey(queryPathInfo)) {
                // A relation is removed only when some unused path under its key has exactly two
                // table ids with the same start and end. For a relation from A to B, an unused
                // path [A, B] removes it, while [A, C, B] keeps it.
                return unusedPaths.get(queryPathInfo).stream().noneMatch(relationPath -> {
                    if (relationPath.getTableIds().size() == 2) {
                        PathInfo unusedPathInfo = new PathInfo(relationPath.getStart(), relationPath.getEnd());
                        return CompareUtils.isEqual(unusedPathInfo, queryPathInfo);
                    }
                    return false;
                });
            }
            return true;
        }).collect(Collectors.toList());
    }


    /**
     * 过滤掉无效的关联关系，publish状态的分析表生成的关联关系是有效的，空状态或者未发布的分析表生成的关联关系是无效的。并且关联关系两端的表均为已抽取状态。
     */
    private List<Relation> filterBothExtractRelation(List<Relation> relations) {
        // An empty input, as judged by CollectionUtils.isEmpty, yields a new empty list rather
        // than a filtered stream result.
        if (CollectionUtils.isEmpty(relations)) {
            return new ArrayList<>();
        } else {
            return relations.stream().filter(RelationCheckStrategy::isRelationShouldCheck)
                    .filter(RelationCheckStrategy::checkRelationTableExtract)
                    .collect(Collectors.toList());
        }
    }

    /**
     * 判断关联关系对比结果
     *
     * @param standard        作为标准值的关联关系列表
     * @param currentRelation 当前需要对比的关联关系列表
     * @return 关联关系列表是否相等
     */
    private boolean isEquals(List<Relation> standard, List<Relation> currentRelation) {
        return new RelationListSynchroChecker().check(standard, currentRelation);
    }

    /**
     * 该表是否需要验证，分析表在invalid状态下不用验证
     *
     * @return 返回该表是否需要验证
     */
    static boolean isTableShouldCheck(String tableId) {
        boolean isAnalysis = UpdateCoreService.bundle().common().isAnalysisTable(tableId);
        // Analysis tables are checked only when their valid status is valid; every other table is
        // always checked.
        if (isAnalysis) {
            return ValidStatusHelper.isValid(UpdateCoreService.bundle().common().getValidStatus(tableId));
        }
        return true;
    }

    static boolean isRelationShouldCheck(Relation relation) {
        boolean attachedTableInvalid = isTableShouldCheck(relation.getAttachedTableId());
        boolean primaryTableInvalid = isTableShouldCheck(relation.getPrimaryTableId());
        // The relation is kept only if both its attached and primary tables pass
        // isTableShouldCheck.
        return attachedTableInvalid && primaryTableInvalid;
    }

    static boolean checkRelationTableExtract(Relation relation) {
        CommonConfig common = UpdateCoreService.bundle().common();
        // Both ends must be extracted; the primary table is tested first, and a false result skips
        // the attached test.
        return common.isExtract(relation.getPrimaryTableId()) && common.isExtract(relation.getAttachedTableId());
    }
}
