/*
 * Answers a text request by sending the criteria straight to the text router, with no paging-cache
 * step in front and the table key ignored.
 */
package com.solberix.direct.impl.bi.group;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.model.BITableKey;
import com.solberix.api.model.Tree;
import com.solberix.direct.api.bi.TableExecutor;
import com.solberix.direct.impl.bi.BIRouter;

public class TextExecutor implements TableExecutor<Tree> {
    @Override
    public Tree execute(BITableKey tableKey, BICriteria biCriteria) {
        return BIRouter.getText().process(biCriteria);
    }
}
