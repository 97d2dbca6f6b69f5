/*
 * Rebuilds table relations from migration beans and saves them per table to both the common and
 * the analysis relation sessions. Each bean is converted; failed conversions are logged and
 * dropped. A relation is kept only when the table on its other side already exists in the target.
 * Surviving relations are grouped in a set per importing table id and written in one pass after
 * all beans are processed.
 */
package com.solberix.burger.migration.impl.importer;

import com.solberix.burger.api.bean.configuration.migration.RelationImportBean;
import com.solberix.burger.api.bean.configuration.migration.RelationMigrationBean;
import com.solberix.burger.migration.api.importer.ResourceMigrationImporter;
import com.solberix.burger.migration.impl.exporter.result.MigrationResultHelper;
import com.solberix.burger.migration.impl.utils.RelationMigrationUtils;
import com.solberix.migration.api.MigrationResult;
import com.solberix.spider.common.api.structure.relation.Relation;
import com.solberix.spider.conf.internalimp.config.session.CommonConfigManager;
import com.solberix.spider.conf.internalimp.config.session.analysis.AnalysisConfigManager;
import com.solberix.utils.CompareUtils;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RelationInfoImporter implements ResourceMigrationImporter<MigrationResult> {

    /**
     * Relations to save, per importing table id; the HashSet drops duplicates as judged by
     * Relation's equals.
     */
    private Map<String, Set<Relation>> relationMap = new HashMap<>();
    private List<RelationImportBean> relationImportBeans;

    public RelationInfoImporter(List<RelationImportBean> relationImportBeans) {
        this.relationImportBeans = relationImportBeans;
    }

    @Override
    public MigrationResult importResource() {
        // Collects everything first, so saving happens once per table rather than once per bean.
        relationImportBeans.forEach(bean -> importRelation(bean.getTableId(), bean.getRelationMigrationBeans()));
        saveRelation();
        // Returns success even when relations were dropped or conversions failed.
        return MigrationResultHelper.simpleSuccessResult();
    }

    private void importRelation(String tableId, List<RelationMigrationBean> relationMigrationBeans) {
        relationMigrationBeans.stream()
                .map(this::getRelationFromBean)
                .filter(relation -> isOtherTableInRelationExists(relation, tableId))
                .forEach(relation -> addToSet(relation, tableId));
    }

    /**
     * A null relation, from a failed conversion, is rejected. If tableId is the primary side, the
     * attached table must exist; otherwise the primary must. For example, with a relation A→B
     * imported for table A, only B is checked.
     */
    private boolean isOtherTableInRelationExists(Relation relation, String tableId){
        if(relation == null) {
            return false;
        }
        boolean primary = CompareUtils.isEqual(tableId, relation.getPrimaryTableId());
        if(primary) {
            return checkTableExistsByTableId(relation.getAttachedTableId());
        }else {
            return checkTableExistsByTableId(relation.getPrimaryTableId());
        }
    }

    /**
     * A table counts as existing when the common entry-info session finds its id.
     */
    private boolean checkTableExistsByTableId(String attachedTableId) {
        return CommonConfigManager.getEntryInfoSession().find(attachedTableId) != null;
    }

    private Relation getRelationFromBean(RelationMigrationBean relationMigrationBean) {
        Relation relation = RelationMigrationUtils.convertRelationBeanToRelation(relationMigrationBean);
        if (relation == null) {
            FineLoggerFactory.getLogger().info(createImportFailedMessage(relationMigrationBean));
        }
        return relation;
    }

    private void saveRelation() {
        relationMap.forEach((tableID, relations) -> {
            // Each session gets its own ArrayList copy of the set.
            CommonConfigManager.getRelationConfigurationSession().updateRelation(tableID, new ArrayList<>(relations));
            AnalysisConfigManager.getRelationConfigurationSession().updateRelation(tableID, new ArrayList<>(relations));
        });
    }

    private void addToSet(Relation relation, String tableId) {
        Set<Relation> relations = ensureRelationsNotNull(tableId);
        relations.add(relation);
    }

    private Set<Relation> ensureRelationsNotNull(String tableId) {
        // Creates the set on first use for a table id, so addToSet never sees null.
        return relationMap.computeIfAbsent(tableId, k -> new HashSet<>());
    }

    private String createImportFailedMessage(RelationMigrationBean relationMigrationBean) {
        return "relation import failed , primaryTable:" + relationMigrationBean.getPrimaryTableName() + ", attachedTable:" + relationMigrationBean.getAttachedTableName();
    }
}
