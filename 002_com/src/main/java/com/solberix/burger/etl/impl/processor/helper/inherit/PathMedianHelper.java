/*
 * Selects relation paths that start at a given table, dropping any path that contains a relation
 * whose primary key spans several fields. getRelationPathForAuth fetches the table's available
 * paths from the conf provider and filters them this way. It then passes them, with the provider's
 * auth table ids, to RelationPathForAuthHandler for the final choice.
 */
package com.solberix.burger.etl.impl.processor.helper.inherit;

import com.solberix.common.api.datasource.entity.build.EntityCreatorConfProvider;
import com.solberix.spider.common.api.structure.relation.PathInfo;
import com.solberix.spider.common.api.structure.relation.Relation;
import com.solberix.spider.common.api.structure.relation.RelationPath;
import com.solberix.utils.CompareUtils;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * 获取关联路径，跳过含多字段主键关联的路径
 */
public class PathMedianHelper {

    public static List<RelationPath> getRelationPathByStartTable(Map<PathInfo, List<RelationPath>> pathMap, String startTableId) {
        // Paths from every entry whose start matches are flattened into one list. For example,
        // entries holding 2 and 1 paths, one of which has a multi-field key, return 2.
        return pathMap.entrySet().stream().filter(e -> CompareUtils.isEqual(e.getKey().getPathStart(), startTableId))
                .flatMap(e -> e.getValue().stream()).filter(p -> !PathMedianHelper.hasMultiPath(p.getPath())).collect(Collectors.toList());
    }

    /**
     * 获取需要的关联路径
     */
    public static List<RelationPath> getRelationPathForAuth(String tableId, EntityCreatorConfProvider confProvider, String tableTransferName) {
        List<RelationPath> relationPathByStartTable = PathMedianHelper.getRelationPathByStartTable(confProvider.
                getTableAvailablePath(tableId), tableId);
        return new RelationPathForAuthHandler(relationPathByStartTable, confProvider.getAuthTableIds(tableTransferName)).getRelationPathForAuth();
    }

    /**
     * A single multi-field-key relation anywhere in a path excludes the whole path.
     */
    private static boolean hasMultiPath(List<Relation> relations) {
        return relations.stream().anyMatch(PathMedianHelper::isMultiPrimaryKeyRelation);
    }

    private static boolean isMultiPrimaryKeyRelation(Relation relation) {
        return relation.getPrimaryFieldId().isMultiField();
    }

}
