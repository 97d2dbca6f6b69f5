/*
 * Reads and writes the shared relation configuration through ConfManager. Removing relations also
 * drops them from the analysis copy. New relations are grouped by the table-id keys from
 * RelationUtils.getPrimaryToAttachMap and saved in one batched update.
 */
package com.solberix.burger.impl.cell.relation;

import com.solberix.common.impl.cell.relation.RelationConfProvider;
import com.solberix.spider.common.api.structure.relation.PathInfo;
import com.solberix.spider.common.api.structure.relation.Relation;
import com.solberix.spider.common.api.structure.relation.RelationConfigWrapper;
import com.solberix.spider.common.api.structure.relation.RelationPath;
import com.solberix.spider.common.api.structure.relation.helper.RelationUtils;
import com.solberix.spider.conf.internalimp.config.ConfManager;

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
        // Only this removal's result is returned. The analysis-side removal on the next line runs
        // whether or not it succeeds, and it does not change the return value.
        boolean success = ConfManager.relations().removeRelations(deleteRelations);
        ConfManager.relations().removeRelationsForAnalysis(deleteRelations);
        return success;
    }

    @Override
    public boolean addRelations(List<Relation> newRelations) {
        Map<String, List<Relation>> newRelationMap = RelationUtils.getPrimaryToAttachMap(newRelations);
        Map<String, List<Relation>> updateMap = new HashMap<>();
        List<Relation> relations = getConfig().getRelations();
        for (String tableId : newRelationMap.keySet()) {
            List<Relation> addRelations = newRelationMap.get(tableId);
            // The table's current direct relations are looked up and the new ones appended, so
            // updateRelations gets the full list for that table. For example, a table with 2
            // existing relations and 1 new one is written back with 3.
            List<Relation> currentRelation = RelationUtils.getDirectRelationsByTableId(tableId, relations);
            currentRelation.addAll(addRelations);
            updateMap.put(tableId, currentRelation);
        }
        // Only tables named in the new relations appear in the map. All of them are written in a
        // single updateRelations call.
        return ConfManager.relations().updateRelations(updateMap);
    }

    @Override
    public boolean updatePaths(Map<PathInfo, List<RelationPath>> updatePaths) {
        return ConfManager.paths().updateRelationsOfMultiPath(updatePaths);
    }
}
