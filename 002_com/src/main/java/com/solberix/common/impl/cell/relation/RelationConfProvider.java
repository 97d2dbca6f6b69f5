/*
 * Gives read and write access to relation settings. A provider that only reads needs to implement
 * just the two getters. Any write call on such a provider throws UnsupportedEngineException, so
 * the caller gets an error rather than a silent no-op.
 */
package com.solberix.common.impl.cell.relation;

import com.solberix.exception.UnsupportedEngineException;
import com.solberix.spider.common.api.structure.relation.PathInfo;
import com.solberix.spider.common.api.structure.relation.Relation;
import com.solberix.spider.common.api.structure.relation.RelationPath;
import com.solberix.spider.common.api.structure.relation.RelationConfigWrapper;

import java.util.List;
import java.util.Map;

/**
 * Where a relation cell reads and writes relation settings. getConfig is the raw configuration,
 * getCheckConfig the one after validity checks. The write methods are refused by read-only
 * providers, which is the default.
 */
public interface RelationConfProvider {

    RelationConfigWrapper getConfig();

    RelationConfigWrapper getCheckConfig();

    /**
     * @return whether the store changed
     */
    default boolean removeRelations(List<Relation> deleteRelations) {
        // getClass gives the runtime class, so the message names the concrete provider rather than
        // this interface; the other two defaults do the same.
        throw new UnsupportedEngineException("relations can not be removed through " + getClass().getName());
    }

    /**
     * @return whether the store changed
     */
    default boolean addRelations(List<Relation> newRelations) {
        throw new UnsupportedEngineException("relations can not be added through " + getClass().getName());
    }

    /**
     * @return whether the store changed
     */
    default boolean updatePaths(Map<PathInfo, List<RelationPath>> updatePaths) {
        throw new UnsupportedEngineException("relation paths can not be updated through " + getClass().getName());
    }
}
