/*
 * Cross-table header node built on GroupNodeResult; getTree is overridden only to satisfy
 * CrossGroupNode and returns the inherited tree unchanged.
 */
package com.solberix.dashboard.impl.result;

import com.solberix.api.model.Tree;
import com.solberix.foundation.api.structure.result.BIGroupNode;

@SuppressWarnings("rawtypes")
public class CrossGroupNodeResult extends GroupNodeResult implements CrossGroupNode {

    public CrossGroupNodeResult(Tree tree, BIGroupNode parent, int childIndex, int deep) {
        super(tree, parent, childIndex, deep);
    }

    @Override
    public Tree getTree() {
        return super.getTree();
    }
}
