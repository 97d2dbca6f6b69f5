/*
 * Base for relation-tree pruning steps: pruning returns null for a null tree and otherwise hands
 * the tree to the subclass's process. Also offers helpers that turn field ids into field names.
 */
package com.solberix.update.core.relation.pruning.prune;

import com.solberix.spider.utils.FieldIdUtils;
import com.solberix.update.core.api.bundle.BundleProvider;
import com.solberix.update.core.impl.group.meta.RelationTree;

import java.util.List;
import java.util.stream.Collectors;

public abstract class AbstractRelationTreePruning implements RelationTreePruning, BundleProvider {

    @Override
    public RelationTree pruning(RelationTree tree) {
        if (tree == null) {
            return null;
        }
        return process(tree);
    }

    /**
     * 开始处理
     */
    protected abstract RelationTree process(RelationTree tree);

    /**
     * Returns one name per id, in input order, each resolved through findFieldName.
     */
    protected List<String> findFieldNames(List<String> fieldids) {
        return fieldids.stream().map(this::findFieldName).collect(Collectors.toList());
    }

    protected String findFieldName(String fieldid) {
        return FieldIdUtils.getFieldNameFromRealFieldId(fieldid);
    }
}
