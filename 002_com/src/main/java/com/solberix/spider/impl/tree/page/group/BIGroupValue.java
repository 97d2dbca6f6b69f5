/*
 * Pairs a built data model tree with the criteria that produced it, so a cached tree can later be
 * checked against a new query's criteria.
 */
package com.solberix.spider.impl.tree.page.group;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.model.DataModelTree;

public class BIGroupValue {
    private final DataModelTree tree;
    private final BICriteria biCriteria;

    public BIGroupValue(DataModelTree tree, BICriteria biCriteria) {
        this.tree = tree;
        this.biCriteria = biCriteria;
    }

    public DataModelTree getTree() {
        return tree;
    }

    public BICriteria getTreeCriteria() {
        return biCriteria;
    }
}
