/*
 * Builds relation trees for the selected tables from join cache metadata, with one overload that
 * also takes a relation config wrapper.
 */
package com.solberix.update.core.api;

import com.solberix.spider.common.api.structure.relation.RelationConfigWrapper;
import com.solberix.update.core.impl.group.meta.JoinCacheMeta;
import com.solberix.update.core.impl.group.meta.RelationTree;

import java.util.List;

public interface RelationService {
    List<RelationTree> getRelationTree(List<String> selectedTables, JoinCacheMeta joinCacheMeta, RelationConfigWrapper wrapper);

    List<RelationTree> getRelationTree(List<String> selectedTables, JoinCacheMeta joinCacheMeta);
}
