/*
 * Declares queries and updates for relation paths between tables. It covers path sets, relation
 * paths between two tables or from a root table to others, and multi-path maps split into all,
 * chosen and unchosen. Updates either merge into the stored multi-paths or replace them outright.
 * Only the replace exists for the analysis copy.
 */
package com.solberix.spider.conf.structure.bo.path;

import com.solberix.spider.conf.structure.bo.table.TableBO;
import com.solberix.spider.common.api.structure.relation.PathInfo;
import com.solberix.spider.common.api.structure.relation.PathVisitor;
import com.solberix.spider.common.api.structure.relation.RelationPath;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Most queries come in pairs: the plain form and a ForAnalysis form that reads the analysis paths
 * and relations.
 */
public interface PathsBO {

    /**
     * A per-table view that takes a table id, while the available-path queries below take a
     * TableBO.
     */
    TablePathsBO tablePaths(String tableId);

    /**
     * getPathsForAnalysis below is the analysis counterpart.
     */
    Set<PathInfo> getPaths();

    /**
     * 获取两张表间的所有关联路径（无论路径的好坏）
     *
     * @param start PathInfo的起始表id
     * @param end   PathInfo的截止表id
     * @return PathInfo起始表和截止表之间所有的RelationPath
     */
    List<RelationPath> getRelationsBetweenTwoTablesForAnalysis(String start, String end, PathVisitor pathVisitor);
    /**
     * Non-analysis counterpart of the method above, taking the same start and end table ids and
     * visitor.
     */
    List<RelationPath> getRelationsBetweenTwoTables(String start, String end, PathVisitor pathVisitor);

    /**
     * 通过源表和关联表的tableId获取所有关联路径
     *
     * @param tableIds    二维关联表id列表
     */
    List<RelationPath> getRelationPathsFromRootToTables(String rootTableId, List<String> tableIds);

    /**
     * The analysis counterpart of the root-to-tables query, taking the same arguments.
     */
    List<RelationPath> getRelationPathsFromRootToTablesForAnalysis(String rootTableId, List<String> tableIds);

    /**
     * @return 获取分析路径
     */
    Set<PathInfo> getPathsForAnalysis();

    /**
     * Each map keys a path to its list of relation paths; the chosen and unchosen variants below
     * return the same shape.
     */
    Map<PathInfo, List<RelationPath>> getRelationsOfMultiPath();

    Map<PathInfo, List<RelationPath>> getRelationsOfMultiPathForAnalysis();

    Map<PathInfo, List<RelationPath>> getRelationsOfChosenMultiPath();

    Map<PathInfo, List<RelationPath>> getRelationsOfChosenMultiPathForAnalysis();

    Map<PathInfo, List<RelationPath>> getRelationsOfUnChosenMultiPath();

    Map<PathInfo, List<RelationPath>> getRelationsOfUnChosenMultiPathForAnalysis();

    /**
     * Merges into the existing multi-paths, in contrast to replaceMultiPath below, which is
     * documented as a full overwrite.
     */
    boolean updateRelationsOfMultiPath(Map<PathInfo, List<RelationPath>> map);

    /**
     * 完全覆盖多路径
     * @param map 多路径
     */
    boolean replaceMultiPath(Map<PathInfo, List<RelationPath>> map);

    /**
     * 完全覆盖分析用的多路径
     */
    boolean replaceMultiPathForAnalysis(Map<PathInfo, List<RelationPath>> map);

    /**
     * These queries come in a whole-configuration form and a per-table form, each with an analysis
     * variant, and all return the same PathInfo-to-paths map shape.
     */
    Map<PathInfo, List<RelationPath>> getAllAvailablePath();

    Map<PathInfo, List<RelationPath>> getAllAvailablePathForAnalysis();

    /**
     * Takes a TableBO, unlike tablePaths, which takes a table id.
     */
    Map<PathInfo, List<RelationPath>> getTableAvailablePath(TableBO tableBO);

    Map<PathInfo, List<RelationPath>> getTableAvailablePathForAnalysis(TableBO tableBO);
}
