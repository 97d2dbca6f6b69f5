/*
 * Wraps another filter so that it sees the tree through a TierExpandDataModelTree built for the
 * delegate's column. A new wrapper tree is created on each match call. Instances are created only
 * through create.
 */
package com.solberix.spider.impl.tree.filter;

import com.solberix.api.model.DataModelTree;
import com.solberix.spider.impl.tree.model.array.TierExpandDataModelTree;

public class BIDimensionTargetExpandFilter implements BIFilter {

    private final BIFilter delegate;

    private BIDimensionTargetExpandFilter(BIFilter delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean match(int pos, DataModelTree tree) {
        TierExpandDataModelTree tierExpandDataModelTree = new TierExpandDataModelTree(tree, delegate.getTreeCol());
        return delegate.match(pos, tierExpandDataModelTree);
    }

    @Override
    public int getTreeCol() {
        return delegate.getTreeCol();
    }

    static BIDimensionTargetExpandFilter create(BIFilter delegate) {
        return new BIDimensionTargetExpandFilter(delegate);
    }
}
