/*
 * Answers a BI criteria request by passing it to the processor from BIRouter.getText() and
 * returning the Tree it produces.
 */
package com.solberix.spider.impl.bi;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.model.Tree;
import com.solberix.spider.api.bi.TableExecutor;

public class TextExecutor implements TableExecutor<Tree> {
    @Override
    public Tree execute(BICriteria biCriteria) {
        return BIRouter.getText().process(biCriteria);
    }
}
