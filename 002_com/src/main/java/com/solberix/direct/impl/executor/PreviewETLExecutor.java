/*
 * Executor used when the context has a limit: the context's preview limit is applied to the flow
 * before its table or data is collected.
 */
package com.solberix.direct.impl.executor;

import com.solberix.api.criterion.Table;
import com.solberix.api.etl.ETLContext;
import com.solberix.api.model.DataModel;
import com.solberix.direct.impl.flow.QueryFrame;
import com.solberix.selector.api.BaseDimRestrictions;

import org.jetbrains.annotations.NotNull;

public class PreviewETLExecutor extends AbstractETLExecutor {

    PreviewETLExecutor(ETLContext context) {
        super(context);
    }

    @NotNull
    @Override
    protected Table realProcess() {
        QueryFrame queryFrame = etlFlow();
        //添加预览操作
        queryFrame.limit(BaseDimRestrictions.limit(etlContext.getLimit()));
        return queryFrame.tableCollector().collectAsTable();
    }

    @Override
    protected DataModel realExecute() {
        QueryFrame queryFrame = etlFlow();
        // The cache attempt uses a copy taken before the preview limit, so the cached query is
        // capped only by the cache row limit.
        tryCache(queryFrame.copyAsQuery());
        //添加预览操作
        queryFrame.limit(BaseDimRestrictions.limit(etlContext.getLimit()));
        return queryFrame.dataCollector().collectAsDataModel();
    }
}
