/*
 * Update config for snapshots that keeps deleteEntryInfo plus the entry-info, valid-status,
 * package and N-to-one relation methods of UpdateConfig abstract. Every relation query, relation
 * delete, field or entry save and field lookup is overridden here to throw. An implementation
 * therefore only has to supply the snapshot-relevant operations.
 */
package com.solberix.update.core.api.config;

import com.solberix.common.api.datasource.entity.build.update.LoadContext;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.common.api.structure.relation.PathInfo;
import com.solberix.spider.common.api.structure.relation.Relation;
import com.solberix.spider.common.api.structure.relation.RelationConfigWrapper;
import com.solberix.spider.common.api.structure.relation.RelationPath;
import com.solberix.update.core.api.bo.TaskBO;

import java.util.List;
import java.util.Map;
import java.util.Optional;

public interface SnapshotConfig extends UpdateConfig {

    /**
     * Removes the entry info of the given task, which is the one snapshot-specific abstract
     * method.
     */
    void deleteEntryInfo(TaskBO taskBO);

    /**
     * Each relation method from here on throws UnsupportedOperationException by default, so a
     * caller that treats a snapshot config as a general UpdateConfig fails at runtime unless the
     * implementation overrides the method.
     */
    @Override
    default RelationConfigWrapper getRelationConfiguration() {
        throw new UnsupportedOperationException();
    }

    @Override
    default List<Relation> getAllRelations() {
        throw new UnsupportedOperationException();
    }

    @Override
    default List<Relation> getUpRelationByTableId(String tableId) {
        throw new UnsupportedOperationException();
    }

    @Override
    default List<Relation> getDownRelationByTableId(String tableId) {
        throw new UnsupportedOperationException();
    }

    @Override
    default Map<PathInfo, List<RelationPath>> getRelationsOfChosenMultiPath() {
        throw new UnsupportedOperationException();
    }

    @Override
    default void deleteRelation(String dependTableId) {
        throw new UnsupportedOperationException();
    }

    /**
     * Saving field or entry info is not available on a snapshot by default; both calls throw
     * instead of being ignored.
     */
    @Override
    default void saveFieldInfo(FieldInfo fieldInfo) {
        throw new UnsupportedOperationException();
    }

    @Override
    default void saveEntryInfo(EntryInfo entryInfo) {
        throw new UnsupportedOperationException();
    }

    /**
     * Throws instead of returning an empty Optional, so callers cannot tell whether field info is
     * absent.
     */
    @Override
    default Optional<FieldInfo> getFieldInfo(String tableId, LoadContext loadContext) {
        throw new UnsupportedOperationException();
    }
}
