/*
 * Runs the inherited text query for a string label controller and wraps the resulting tree,
 * unchanged, in a TreeWidgetResult.
 */
package com.solberix.base.spider.impl.executor;

import com.solberix.base.api.result.TreeWidgetResult;
import com.solberix.base.spider.impl.adapter.controller.StringControllerAdapter;

public class StringLabelControllerExecutor extends StringWidgetExecutor<TreeWidgetResult> {

    public StringLabelControllerExecutor(StringControllerAdapter adapter) {
        super(adapter);
    }

    @Override
    protected TreeWidgetResult getRealResult() {
        return new TreeWidgetResult(this.execute());
    }
}
