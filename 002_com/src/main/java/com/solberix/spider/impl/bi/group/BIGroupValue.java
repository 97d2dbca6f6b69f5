/*
 * Holds a data model tree together with its criteria; the criteria can be replaced through the
 * setter, but the tree cannot.
 */
package com.solberix.spider.impl.bi.group;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.model.DataModelTree;

public class BIGroupValue {
    private DataModelTree tree;
    private BICriteria biCriteria;

    public BIGroupValue(DataModelTree tree, BICriteria biCriteria) {
        this.tree = tree;
        this.biCriteria = biCriteria;
    }

    public DataModelTree getTree() {
        return tree;
    }

    public BICriteria getBiCriteria() {
        return biCriteria;
    }

    public void setBiCriteria(BICriteria biCriteria) {
        this.biCriteria = biCriteria;
    }
}
