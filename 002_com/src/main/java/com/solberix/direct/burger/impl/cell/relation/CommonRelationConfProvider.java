/*
 * Serves relation settings by passing reads, removals and path updates straight to the relation
 * and path stores in ConfManager. addRelations is the only method with its own logic: it merges
 * the new relations into each affected table's current list and writes the merged lists back in a
 * single update.
 */
package com.solberix.direct.burger.impl.cell.relation;

import com.solberix.common.impl.cell.relation.RelationConfProvider;
import com.solberix.direct.conf.internalimp.config.ConfManager;
import com.solberix.spider.common.api.structure.relation.PathInfo;
import com.solberix.spider.common.api.structure.relation.Relation;
import com.solberix.spider.common.api.structure.relation.RelationConfigWrapper;
import com.solberix.spider.common.api.structure.relation.RelationPath;
import com.solberix.spider.common.api.structure.relation.helper.RelationUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonRelationConfProvider implements RelationConfProvider {

    @Override
    public RelationConfigWrapper getConfig() {
        return ConfManager.relations().getConfig();
    }

    @Override
    public RelationConfigWrapper getCheckConfig() {
        return ConfManager.relations().getCheckConfig();
    }

    @Override
    public boolean removeRelations(List<Relation> deleteRelations) {
        return ConfManager.relations().removeRelations(deleteRelations);
    }

    @Override
    public boolean addRelations(List<Relation> newRelations) {
        // New relations are grouped by table id; each group is added to that table's direct
        // relations, taken from the current config. Only table ids found among the new relations
        // go into the map passed to updateRelations. For example, two new relations keyed by table
        // T plus three existing direct relations of T give T a list of five.
        Map<String, List<Relation>> newRelationMap = RelationUtils.getPrimaryToAttachMap(newRelations);
        Map<String, List<Relation>> updateMap = new HashMap<>();
        List<Relation> relations = getConfig().getRelations();
        for (String tableId : newRelationMap.keySet()) {
            List<Relation> addRelations = newRelationMap.get(tableId);
            List<Relation> currentRelation = RelationUtils.getDirectRelationsByTableId(tableId, relations);
            currentRelation.addAll(addRelations);
            updateMap.put(tableId, currentRelation);
        }
        return ConfManager.relations().updateRelations(updateMap);
    }

    @Override
    public boolean updatePaths(Map<PathInfo, List<RelationPath>> updatePaths) {
        return ConfManager.paths().updateRelationsOfMultiPath(updatePaths);
    }
}
