/*
 * Answers a tree-controller request by sending the criteria straight to the tree-controller
 * router, without a paging-cache step; the key is ignored.
 */
package com.solberix.direct.impl.bi.group;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.model.BITableKey;
import com.solberix.api.model.Tree;
import com.solberix.direct.api.bi.TableExecutor;
import com.solberix.direct.impl.bi.BIRouter;

public class TreeControllerExecutor implements TableExecutor<Tree> {
    @Override
    public Tree execute(BITableKey key, BICriteria biCriteria) {
        return BIRouter.getTreeController().process(biCriteria);
    }
}
