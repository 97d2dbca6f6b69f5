/*
 * Specializes BIGroupNode so that a result node exposes the Tree model it wraps.
 */
package com.solberix.dashboard.impl.result;

import com.solberix.api.model.Tree;
import com.solberix.foundation.api.structure.result.BIGroupNode;

@SuppressWarnings("rawtypes")
public interface GroupNode<NODE extends BIGroupNode> extends BIGroupNode<NODE>{

    @Override
    Tree getTree();
}
