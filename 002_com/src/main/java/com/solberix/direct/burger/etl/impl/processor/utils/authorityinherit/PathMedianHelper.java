/*
 * Picks the relation paths used for authority. It gathers the paths whose path info starts at a
 * given table and drops any path with a relation keyed on a multi-field primary key. It then lets
 * RelationPathForAuthHandler choose among them using the authority table ids found under the
 * transfer name.
 */
package com.solberix.direct.burger.etl.impl.processor.utils.authorityinherit;

import com.solberix.common.api.datasource.entity.build.EntityCreatorConfProvider;
import com.solberix.spider.common.api.structure.relation.PathInfo;
import com.solberix.spider.common.api.structure.relation.Relation;
import com.solberix.spider.common.api.structure.relation.RelationPath;
import com.solberix.utils.CompareUtils;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class PathMedianHelper {
    public static List<RelationPath> getRelationPathByStartTable(Map<PathInfo, List<RelationPath>> pathMap, String startTableId) {
        return pathMap.entrySet().stream()
                .filter(e -> CompareUtils.isEqual(e.getKey().getPathStart(), startTableId))
                .flatMap(e -> e.getValue().stream())
                .filter(p -> !hasMultiPath(p.getPath()))
                .collect(Collectors.toList());
    }

    public static List<RelationPath> getRelationPathForAuth(String tableId, EntityCreatorConfProvider confProvider, String tableTransferName) {
        List<RelationPath> relationPathByStartTable = getRelationPathByStartTable(confProvider.getTableAvailablePath(tableId), tableId);
        return new RelationPathForAuthHandler(relationPathByStartTable, confProvider.getAuthTableIds(tableTransferName)).getRelationPathForAuth();
    }

    /**
     * True if even one relation in the path uses a multi-field primary key, so a path with no
     * relations is kept.
     */
    private static boolean hasMultiPath(List<Relation> relations) {
        return relations.stream().anyMatch(PathMedianHelper::isMultiPrimaryKeyRelation);
    }

    private static boolean isMultiPrimaryKeyRelation(Relation relation) {
        return relation.getPrimaryFieldId().isMultiField();
    }

}
