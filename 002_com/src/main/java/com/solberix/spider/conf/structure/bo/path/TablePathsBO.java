/*
 * Declares read access to the paths between tables, in a plain and an analysis form, each both as
 * a set of path infos and as a map from a path info to its usable relation paths.
 */
package com.solberix.spider.conf.structure.bo.path;

import com.solberix.spider.common.api.structure.relation.PathInfo;
import com.solberix.spider.common.api.structure.relation.RelationPath;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 包含表与表之间的路径
 */
public interface TablePathsBO {


    Set<PathInfo> getTablePaths();

    /**
     * @return 分析用的path包含现实世界的信息与再分析生成的信息
     */
    Set<PathInfo> getTablePathsForAnalysis();

    /**
     * @return 以选路算法提前排除不能用的路径
     */
    Map<PathInfo, List<RelationPath>> getTableAvailablePath();

    /**
     * Analysis counterpart of getTableAvailablePath, drawing on the analysis path set above.
     */
    Map<PathInfo, List<RelationPath>> getTableAvailablePathForAnalysis();
}
