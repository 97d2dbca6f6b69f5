/*
 * Runs the adapter's text query and wraps the resulting tree unchanged in a TreeWidgetResult; no
 * equal-value list is built.
 */
package com.solberix.base.direct.impl.executor;

import com.solberix.base.api.result.TreeWidgetResult;
import com.solberix.base.direct.impl.adapter.controller.StringControllerAdapter;

public class StringLabelControllerExecutor extends StringWidgetExecutor<TreeWidgetResult> {
    public StringLabelControllerExecutor(StringControllerAdapter adapter) {
        super(adapter);
    }

    @Override
    protected TreeWidgetResult getRealResult() {
        return new TreeWidgetResult(execute());
    }

}
