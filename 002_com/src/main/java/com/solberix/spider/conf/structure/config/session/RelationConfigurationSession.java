/*
 * Contract for reading and changing the relation configuration held as a RelationConfigWrapper: a
 * plain and a checked view, deletion by id, replacement of relations per relation id, multi-path
 * changes keyed by PathInfo, and a functional update that produces a whole new wrapper.
 */
package com.solberix.spider.conf.structure.config.session;

import com.solberix.spider.conf.exception.OneToOneRelationAbsentException;
import com.solberix.spider.common.api.structure.relation.PathInfo;
import com.solberix.spider.common.api.structure.relation.Relation;
import com.solberix.spider.common.api.structure.relation.RelationConfigUpdater;
import com.solberix.spider.common.api.structure.relation.RelationConfigWrapper;
import com.solberix.spider.common.api.structure.relation.RelationPath;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * 将finebi的关系配置文件可视化
 * 通过一系列修改关系配置文件的中间类，保证对关系文件的修改都可以正确保存
 */
public interface RelationConfigurationSession {
    RelationConfigWrapper getConfig();

    /**
     * A getter separate from getConfig; the two may return different wrappers.
     */
    RelationConfigWrapper getCheckedConfig();

    /**
     * 需要注释此方法，setConfig的时候
     *
     * @param relationConfig
     */
    @Deprecated
    void save(RelationConfigWrapper relationConfig);

    void delete(String id);

    /**
     * Collection form of delete(String), for many ids in one call.
     */
    void delete(Collection<String> ids);

    /**
     * Takes the same map shape as clearUpdateMultiPath, from each PathInfo to its list of
     * RelationPath; this one updates the paths, the other clears them.
     */
    void updateMultiPath(Map<PathInfo, List<RelationPath>> pathMap);

    /**
     * Replaces the relations of a single relation id with the given list.
     */
    void updateRelation(String relationId, List<Relation> relations);

    /**
     * The N-to-one forms declare OneToOneRelationAbsentException; updateRelation and
     * updateRelations declare nothing.
     */
    void updateNToOneRelation(String relationId, List<Relation> relations) throws OneToOneRelationAbsentException;

    /**
     * Batch form of updateRelation: each key is a relation id and its value the new list of
     * relations.
     */
    void updateRelations(Map<String, List<Relation>> relationsMap);

    /**
     * Batch form of updateNToOneRelation, declaring the same OneToOneRelationAbsentException so
     * one missing relation can fail the whole call.
     */
    void updateMassNToOneRelations(Map<String, List<Relation>> relationsMap) throws OneToOneRelationAbsentException;

    /**
     * Takes a list of Relation objects rather than relation ids.
     */
    void deleteRelation(List<Relation> relationId);

    /**
     * Reloads the session's state, with no arguments.
     */
    void refresh();

    void clearUpdateMultiPath(Map<PathInfo, List<RelationPath>> pathMap);

    /**
     * Takes a function from updater to the new wrapper, so one call builds the whole new
     * configuration.
     */
    void updateRelationConfiguration(Function<RelationConfigUpdater, RelationConfigWrapper> updatingFunction);

}
