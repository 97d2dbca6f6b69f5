/*
 * Narrows the generic group node to a cross-table header node whose getTree returns the Tree
 * model.
 */
package com.solberix.dashboard.impl.result;

import com.solberix.api.model.Tree;
import com.solberix.foundation.api.structure.result.BIGroupNode;

public interface CrossGroupNode<NODE extends BIGroupNode> extends GroupNode<NODE>{

    @Override
    Tree getTree();
}
