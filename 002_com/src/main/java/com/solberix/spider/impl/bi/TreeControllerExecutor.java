/*
 * Answers a BI criteria request by passing it to the processor from BIRouter.getTreeController()
 * and returning the Tree it produces; it keeps no state.
 */
package com.solberix.spider.impl.bi;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.model.Tree;
import com.solberix.spider.api.bi.TableExecutor;

public class TreeControllerExecutor implements TableExecutor<Tree> {
    @Override
    public Tree execute(BICriteria biCriteria) {
        return BIRouter.getTreeController().process(biCriteria);
    }
}
