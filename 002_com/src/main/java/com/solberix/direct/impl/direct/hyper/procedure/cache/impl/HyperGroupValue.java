/*
 * Pairs a computed data-model tree with the criteria it was built for, so cached trees can be
 * matched against a query.
 */
package com.solberix.direct.impl.direct.hyper.procedure.cache.impl;

import com.solberix.api.model.DataModelTree;
import com.solberix.direct.impl.direct.hyper.hypercriteria.HyperCriteria;

public class HyperGroupValue {
    private DataModelTree tree;
    private HyperCriteria hyperCriteria;

    public HyperGroupValue(DataModelTree tree, HyperCriteria hyperCriteria) {
        this.tree = tree;
        this.hyperCriteria = hyperCriteria;
    }

    public DataModelTree getTree() {
        return tree;
    }

    /**
     * Returns the constructor's criteria; the group strategy compares this against each query.
     */
    public HyperCriteria getTreeCriteria() {
        return hyperCriteria;
    }
}
