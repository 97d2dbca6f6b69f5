/*
 * Runs the inherited string query once per getResult call and wraps the resulting Tree, without
 * times or exact-match values, in a TreeWidgetResult.
 */
package com.solberix.base.direct.executor.impl.controller.text;

import com.solberix.base.api.result.TreeWidgetResult;
import com.solberix.base.direct.adapter.impl.controller.DirectStringControllerAdapter;

public class DirectStringLabelControllerExecutor extends AbstractStringWidgetExecutor<TreeWidgetResult> {

    public DirectStringLabelControllerExecutor(DirectStringControllerAdapter adapter) {
        super(adapter);
    }


    @Override
    public TreeWidgetResult getResult() {
        return new TreeWidgetResult(execute());
    }

}
