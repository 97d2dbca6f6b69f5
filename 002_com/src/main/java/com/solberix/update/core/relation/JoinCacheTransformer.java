/*
 * Turns the relation tree rooted at one table into a JoinEntity. It asks the relation service for
 * the tree under the given JoinCacheMeta and converts that tree with a parser bound to the meta's
 * load context.
 */
package com.solberix.update.core.relation;

import com.solberix.api.criterion.entity.JoinEntity;
import com.solberix.update.core.UpdateCoreService;
import com.solberix.update.core.impl.group.meta.JoinCacheMeta;
import com.solberix.update.core.impl.group.meta.RelationTree;
import com.solberix.update.core.relation.pruning.exception.RelationInValidException;
import com.solberix.utils.CollectionUtils;

import java.util.Collections;
import java.util.List;

public class JoinCacheTransformer {
    public JoinEntity generate(String rootId, JoinCacheMeta joinCacheMeta) {
        JoinEntity joinEntity = null;
        List<RelationTree> relation = UpdateCoreService.relation().getRelationTree(Collections.singletonList(rootId), joinCacheMeta);
        if (CollectionUtils.isNotEmpty(relation) && relation.size() == 1) {
            RelationTree2JoinEntityParser joinEntityParser = new RelationTree2JoinEntityParser(joinCacheMeta.getLoadContext());
            joinEntity = joinEntityParser.relationTree2JoinEntity(relation.get(0));
        }
        // A null or empty result, more than one tree, or a null conversion all end in
        // RelationInValidException.
        if (joinEntity == null) {
            throw new RelationInValidException();
        }
        return joinEntity;
    }
}
