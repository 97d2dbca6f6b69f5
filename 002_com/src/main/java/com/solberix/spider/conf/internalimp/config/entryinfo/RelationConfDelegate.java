/*
 * Declares how relation configuration is stored. The current pair reads and replaces the whole set
 * as one RelationConfigWrapper, while two deprecated methods write relations grouped by string key
 * and record unused paths.
 */
package com.solberix.spider.conf.internalimp.config.entryinfo;

import com.solberix.spider.common.api.structure.relation.PathInfo;
import com.solberix.spider.common.api.structure.relation.Relation;
import com.solberix.spider.common.api.structure.relation.RelationConfigWrapper;
import com.solberix.spider.common.api.structure.relation.RelationPath;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface RelationConfDelegate {

    /**
     * Deprecated. New callers should read and write the whole relation set through getConfig and
     * updateConfig.
     */
    @Deprecated
    void updateRelations(Map<String, Set<Relation>> total);

    /**
     * Also deprecated; it takes a PathInfo together with the relation paths that already exist.
     */
    @Deprecated
    void putMultiUnusedPath(PathInfo total, List<RelationPath> existRelationPath);

    RelationConfigWrapper getConfig();

    void updateConfig(RelationConfigWrapper config);

    void clear();
}
