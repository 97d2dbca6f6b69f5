/*
 * Builds relation trees for a set of tables from a relation configuration, checks each table's
 * downstream relations, and prunes the trees with duplicate-check strategies chosen by the
 * JoinCacheMeta. The two-argument form reads the extract relation configuration from the update
 * bundle and delegates to the three-argument form. That form can widen the start tables to every
 * table on a relation path leading to them, then checks and builds trees per table, prunes them,
 * and keeps only non-null trees that still have child trees. Any Throwable, including the cancel
 * exception raised during checking, turns into an empty list, and the elapsed time is logged at
 * debug in a finally block.
 */
package com.solberix.update.core.impl;

import com.solberix.spider.common.api.structure.relation.Relation;
import com.solberix.spider.common.api.structure.relation.RelationConfigUpdater;
import com.solberix.spider.common.api.structure.relation.RelationConfigWrapper;
import com.solberix.spider.common.api.structure.relation.RelationPath;
import com.solberix.spider.common.api.structure.relation.visitor.AllPathVisitor;
import com.solberix.update.core.api.RelationService;
import com.solberix.update.core.api.bo.TaskBO;
import com.solberix.update.core.api.bundle.BundleProvider;
import com.solberix.update.core.impl.exception.UpdateCancelException;
import com.solberix.update.core.impl.future.UpdateFutureHelper;
import com.solberix.update.core.impl.group.meta.JoinCacheMeta;
import com.solberix.update.core.impl.group.meta.RelationTree;
import com.solberix.update.core.impl.utils.UpdatePrintUtils;
import com.solberix.update.core.relation.RelationTreeFactory;
import com.solberix.update.core.relation.pruning.prune.DistinctAttachTablePruning;
import com.solberix.update.core.relation.pruning.prune.RelationFieldCheckPruning;
import com.solberix.update.core.relation.pruning.prune.RelationRedCheckPruning;
import com.solberix.update.core.relation.pruning.prune.RelationTreePruning;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.data.NullUtils;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

public class RelationServiceImpl implements BundleProvider, RelationService {
    private static RelationServiceImpl instance;

    private RelationServiceImpl() {
    }

    public static RelationServiceImpl getInstance() {
        if (instance == null) {
            synchronized (RelationServiceImpl.class) {
                if (instance == null) {
                    instance = new RelationServiceImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public List<RelationTree> getRelationTree(List<String> tableIds, JoinCacheMeta joinCacheMeta) {
        RelationConfigWrapper config = updateBundle().common().getExtractRelationConfig();
        return getRelationTree(tableIds, joinCacheMeta, config);
    }


    @Override
    public List<RelationTree> getRelationTree(List<String> tableIds, JoinCacheMeta joinCacheMeta, RelationConfigWrapper config) {
        long time = System.currentTimeMillis();
        List<RelationTree> relationTrees = new ArrayList<>();
        try {
            //找所有祖先表出来
            Set<String> ancestors = new HashSet<>(tableIds);
            // Without ancestor loading the start set is the given ids with duplicates dropped;
            // with it, each id becomes itself plus every table on any path reaching it, e.g. ids
            // [C] with a path A to B to C gives {A, B, C}.
            if (joinCacheMeta.isLoadAncestor()) {
                ancestors = tableIds.stream().flatMap(tableId -> findAllAncestors(tableId, config).stream()).collect(Collectors.toSet());
            }
            // The start set is a HashSet, so trees are built in no particular order; checking runs
            // before creation, so a cancellation stops before that table's tree is built.
            ancestors.forEach(tableId -> {
                //检查关系是否合法
                checkRelation(tableId, config, joinCacheMeta);
                //创建关系树
                relationTrees.addAll(RelationTreeFactory.getInstance().create(tableId, config));
            });
            //尝试对生成的关系进行优化剪枝
            relationTrees.forEach(relationTree -> pruneTree(relationTree, joinCacheMeta));
            // Trees with no child trees after pruning are dropped along with nulls, so a tree
            // whose children were all pruned does not appear in the result.
            return relationTrees.stream()
                    .filter(tree -> !NullUtils.isNull(tree))
                    .filter(tree -> CollectionUtils.isNotEmpty(tree.getChildRelationTree()))
                    .collect(Collectors.toList());
        } catch (Throwable t) {
            // UpdateCancelException from checkRelation also lands here, so callers see a cancelled
            // run as an empty list, not an exception.
            FineLoggerFactory.getLogger().error("[RelationTreeManager] Error in analyze relation tree", t);
            return Collections.emptyList();
        } finally {
            // This logs the unfiltered list built so far, so after an error it shows whatever
            // trees existed before the failure.
            FineLoggerFactory.getLogger().debug("[RelationTreeManager] Relation tree {} analysis costs: {}ms", UpdatePrintUtils.createForRelationTree(relationTrees), (System.currentTimeMillis() - time));
        }
    }


    /**
     * With distinct checking off the strategy list is empty, so each relation only goes through
     * the cancel test.
     */
    private void checkRelation(String tableId, RelationConfigWrapper checkedConfig, JoinCacheMeta joinCacheMeta) {
        List<Relation> downRelations = checkedConfig.getDownRelationsByTableId(tableId);
        // 关联条件检查，检查连接表待检查字段是否含有重复值
        List<RelationTreePruning> allStrategy = getRelationTreePrunings(joinCacheMeta);
        for (Relation relation : downRelations) {
            // 如果该Cube上的Merge任务曾经被取消，则直接失败
            if (joinCacheMeta.getMergeTriggers().stream().anyMatch(UpdateFutureHelper::isCancel)) {
                throw new UpdateCancelException();
            }
            // Strategies are asked in the fixed order red check, field check, attach-table check;
            // the first that returns true ends checking of this relation.
            for (RelationTreePruning relationTreePruning : allStrategy) {
                if (relationTreePruning.checkRelation(relation)) {
                    break;
                }
            }
        }
    }

    private RelationConfigWrapper updateRelationUpdateConfig(RelationConfigWrapper relationConfiguration) {
        Set<String> allTables = relationConfiguration.getAllTables();
        RelationConfigUpdater updater = RelationConfigUpdater.create(relationConfiguration);
        List<String> deleteTable = new ArrayList<>();
        for (String relationTable : allTables) {
            TaskBO taskBO = updateBundle().bo().task(relationTable);
            boolean extracted = taskBO.isExtract();
            if (extracted) {
                continue;
            }
            updater.deleteTable(relationTable);
            deleteTable.add(relationTable);
        }
        if (FineLoggerFactory.getLogger().isDebugEnabled()) {
            FineLoggerFactory.getLogger().debug("[RelationTreeManager] delete table {} when creating relationTree due to  table is directTable or attachTable ", UpdatePrintUtils.createForTableIds(deleteTable));

        }
        return updater.getConfigWrapper();
    }


    /**
     * A fresh strategy list is built for each tree and every strategy runs over the whole tree in
     * the same order; with an empty list the tree is left unchanged.
     */
    private void pruneTree(RelationTree relationTree, JoinCacheMeta joinCacheMeta) {
        List<RelationTreePruning> allStrategy = getRelationTreePrunings(joinCacheMeta);
        allStrategy.forEach(strategy -> strategy.pruning(relationTree));
    }

    /**
     * Returns a new mutable list on each call, never null; all three strategies share the same
     * meta and exist only when distinct checking is enabled.
     */
    @NotNull
    private List<RelationTreePruning> getRelationTreePrunings(JoinCacheMeta joinCacheMeta) {
        List<RelationTreePruning> allStrategy = new ArrayList<>();
        if (joinCacheMeta.isDistinctCheck()) {
            allStrategy.add(new RelationRedCheckPruning(joinCacheMeta));
            allStrategy.add(new RelationFieldCheckPruning(joinCacheMeta));
            allStrategy.add(new DistinctAttachTablePruning(joinCacheMeta));
        }
        return allStrategy;
    }

    /**
     * Scans every table in the configuration and collects the tables of every path from it to
     * tableId found by AllPathVisitor, so the cost grows with the table count times the path
     * search.
     */
    private List<String> findAllAncestors(String tableId, RelationConfigWrapper configuration) {
        Set<String> allAncestors = new HashSet<>();
        Set<String> allRelationTables = configuration.getAllTables();
        for (String allRelationTable : allRelationTables) {
            List<RelationPath> relationsBetweenTwoTables = configuration.getRelationsBetweenTwoTables(allRelationTable, tableId, new AllPathVisitor());
            if (CollectionUtils.isNotEmpty(relationsBetweenTwoTables)) {
                relationsBetweenTwoTables.forEach(relationPath -> allAncestors.addAll(relationPath.getTableIds()));
            }
        }
        // Added after the scan so the target is in the result even when no path leads to it; the
        // set removes duplicates shared by several paths.
        allAncestors.add(tableId);
        return new ArrayList<>(allAncestors);
    }
}
