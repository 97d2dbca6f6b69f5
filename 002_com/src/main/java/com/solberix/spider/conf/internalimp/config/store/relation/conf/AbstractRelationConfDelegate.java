/*
 * Adapts relation API objects to an AbstractRelationConfiguration store, which the subclass
 * constructor passes in and every method shares. On writes, relations and paths are converted to
 * their conf forms through RelationConfParseUtils and RelationConfUtils before the store sees
 * them. On reads, a RelationConfiguration is rebuilt from the store's relations, attached table
 * ids and multi unused paths. updateConfig reads the current configuration before writing, so its
 * changes are worked out against what the store holds at that moment.
 */
package com.solberix.spider.conf.internalimp.config.store.relation.conf;

import com.solberix.spider.conf.internalimp.config.entryinfo.RelationConfDelegate;
import com.solberix.common.internalimp.config.conf.relation.config.AbstractRelationConfiguration;
import com.solberix.spider.common.api.structure.relation.PathInfo;
import com.solberix.spider.common.api.structure.relation.Relation;
import com.solberix.spider.common.api.structure.relation.RelationAdditionConfig;
import com.solberix.spider.common.api.structure.relation.RelationConfigWrapper;
import com.solberix.spider.common.api.structure.relation.RelationConfiguration;
import com.solberix.spider.common.api.structure.relation.RelationPath;
import com.solberix.utils.CollectionUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

/**
 * Relation configuration delegate that translates between relation API objects and their persisted
 * forms.
 */
public abstract class AbstractRelationConfDelegate implements RelationConfDelegate {

    /**
     * The store behind every read and write. It is set once by the constructor and never
     * reassigned in this class.
     */
    private AbstractRelationConfiguration relationConf;

    /**
     * Package-private, so only subclasses in this package can create a delegate.
     */
    AbstractRelationConfDelegate(AbstractRelationConfiguration relationConf) {
        this.relationConf = relationConf;
    }

    @Override
    public void updateRelations(Map<String, Set<Relation>> updateRelationMap) {
        // The whole map is converted. Every primary id in it reaches the store, including one
        // whose relation set is empty.
        relationConf.updateRelations(RelationConfParseUtils.getUpdateRelations(updateRelationMap));
    }

    @Override
    public void putMultiUnusedPath(PathInfo pathInfo, List<RelationPath> relationPaths) {
        // An empty path list writes nothing.
        if (CollectionUtils.isEmpty(relationPaths)) {
            return;
        }
        // The path is stored under the key from RelationConfParseUtils.getPathInfoKey, which is
        // start followed by end.
        relationConf.putMultiUnusedPath(RelationConfParseUtils.getPathInfoKey(pathInfo), RelationConfUtils.getRelationPathListConf(relationPaths));
    }

    @Override
    public RelationConfigWrapper getConfig() {
        RelationConfiguration configuration = getRelationConfiguration();
        // Each call builds a new wrapper around a configuration freshly read from the store. No
        // wrapper is kept between calls.
        return new RelationConfigWrapper(configuration);
    }

    @NotNull
    private RelationConfiguration getRelationConfiguration() {
        // The configuration is rebuilt from the store on every call; subclasses may cache the
        // result.
        List<Relation> relations = RelationConfParseUtils.getRelations(relationConf.getRelations());
        // The ids are copied into a new set so the configuration does not share the store's
        // collection.
        Set<String> attachTableIds = new HashSet<String>(relationConf.getAttachTableIds());
        // The string keys held in the store are dropped here, because the returned map is keyed by
        // PathInfo objects rebuilt from path contents.
        Map<PathInfo, List<RelationPath>> multiUnusedPath = RelationConfParseUtils.getMultiPathMapFromPathListConf(relationConf.getMultiUnusedPath());
        return new RelationConfiguration(relations, attachTableIds, multiUnusedPath);
    }

    @Override
    public void updateConfig(RelationConfigWrapper configuration) {
        // The addition config is built from the incoming storage config together with the
        // configuration read from the store now, not a cached one.
        RelationAdditionConfig additionConfig = new RelationAdditionConfig(configuration.getStorageConfig(), getRelationConfiguration());
        // All changes go to the store in one call. Paths to remove are sent as keys only, in the
        // same start-plus-end form used for stored paths.
        relationConf.updateConfig(
                RelationConfParseUtils.getUpdateRelations(additionConfig.getUpdateRelationMap()),
                additionConfig.isAttachTableReset(),
                additionConfig.getAttachTableIds(),
                RelationConfParseUtils.getRelationPathListConfMap(additionConfig.getMultiUnusedUpdatePath()),
                additionConfig.getMultiUnusedRemovePath().stream().map(RelationConfParseUtils::getPathInfoKey).collect(Collectors.toSet())
        );
    }

    @Override
    public void clear() {
        // Nothing is cached in this class, so the next getConfig reads whatever the store holds
        // after clearing.
        relationConf.clear();
    }
}
