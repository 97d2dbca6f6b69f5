/*
 * Wraps a relation configuration session for transition analysis. Every relation read and change
 * goes to the ext session, and the original session only supplies the starting data. On
 * construction, ext is seeded with the original's checked storage configuration wrapped in a new
 * RelationConfigWrapper. Later path and relation updates are then applied there, and no method
 * here writes to the original.
 */
package com.solberix.update.core.impl.config.session;

import com.solberix.spider.common.api.structure.relation.PathInfo;
import com.solberix.spider.common.api.structure.relation.Relation;
import com.solberix.spider.common.api.structure.relation.RelationConfigUpdater;
import com.solberix.spider.common.api.structure.relation.RelationConfigWrapper;
import com.solberix.spider.common.api.structure.relation.RelationPath;
import com.solberix.spider.conf.exception.OneToOneRelationAbsentException;
import com.solberix.spider.conf.structure.config.session.RelationConfigurationSession;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class TransitionAnalysisRelationConfigurationSession implements RelationConfigurationSession {
    private RelationConfigurationSession sessionExt;
    private RelationConfigurationSession sessionOriginal;

    public TransitionAnalysisRelationConfigurationSession(RelationConfigurationSession sessionExt, RelationConfigurationSession sessionOriginal) {
        this.sessionExt = sessionExt;
        this.sessionOriginal = sessionOriginal;
        // init must run after both fields are assigned, because it reads from sessionOriginal and
        // saves through sessionExt.
        init();
    }

    /**
     * 初始化Ext的内容都是旧表的依赖数据
     */
    private void init() {
        // Takes the storage config from the original's checked configuration and routes it through
        // save, so it lands in ext.
        save(new RelationConfigWrapper(sessionOriginal.getCheckedConfig().getStorageConfig()));
    }

    @Override
    public RelationConfigWrapper getConfig() {
        // Both getters read ext only, so they return the seeded configuration plus any changes
        // made since, never a fresh read of the original.
        return sessionExt.getConfig();
    }

    @Override
    public RelationConfigWrapper getCheckedConfig() {
        return sessionExt.getCheckedConfig();
    }

    @Override
    public void save(RelationConfigWrapper configuration) {
        sessionExt.save(configuration);
    }

    @Override
    public void delete(String tableId) {
        sessionExt.delete(tableId);
    }

    @Override
    public void delete(Collection<String> tableIds) {
        sessionExt.delete(tableIds);
    }

    @Override
    public void updateMultiPath(Map<PathInfo, List<RelationPath>> pathMap) {
        // Path and relation updates from here on are all delegated to ext and work on the seeded
        // relations.
        sessionExt.updateMultiPath(pathMap);
    }

    @Override
    public void updateRelation(String tableId, List<Relation> relations) {
        sessionExt.updateRelation(tableId, relations);
    }

    @Override
    public void updateNToOneRelation(String tableId, List<Relation> relations) throws OneToOneRelationAbsentException {
        sessionExt.updateNToOneRelation(tableId, relations);
    }

    @Override
    public void updateRelations(Map<String, List<Relation>> relationsMap) {
        sessionExt.updateRelations(relationsMap);
    }

    @Override
    public void updateMassNToOneRelations(Map<String, List<Relation>> relationMap) throws OneToOneRelationAbsentException {
        sessionExt.updateMassNToOneRelations(relationMap);
    }

    @Override
    public void deleteRelation(List<Relation> relations) {
        sessionExt.deleteRelation(relations);
    }

    @Override
    public void refresh() {
        // Refresh reaches ext alone, and after construction the original is never read again.
        sessionExt.refresh();
    }

    @Override
    public void clearUpdateMultiPath(Map<PathInfo, List<RelationPath>> pathMap) {
        sessionExt.clearUpdateMultiPath(pathMap);
    }

    @Override
    public void updateRelationConfiguration(Function<RelationConfigUpdater, RelationConfigWrapper> update) {
        // The updater function is handed straight to ext, which applies it.
        sessionExt.updateRelationConfiguration(update);
    }
}
