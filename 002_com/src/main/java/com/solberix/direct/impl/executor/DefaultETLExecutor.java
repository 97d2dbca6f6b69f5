/*
 * An executor without a preview limit: process collects the flow's table, and execute makes a
 * cache attempt on a copy and then collects all the data.
 */
package com.solberix.direct.impl.executor;

import com.solberix.api.criterion.Table;
import com.solberix.api.etl.ETLContext;
import com.solberix.api.model.DataModel;
import com.solberix.direct.impl.flow.QueryFrame;

import org.jetbrains.annotations.NotNull;

public class DefaultETLExecutor extends AbstractETLExecutor {

    DefaultETLExecutor(ETLContext context) {
        super(context);
    }

    @NotNull
    @Override
    protected Table realProcess() {
        QueryFrame queryFrame = etlFlow();
        return queryFrame.tableCollector().collectAsTable();
    }

    @Override
    protected DataModel realExecute() {
        QueryFrame queryFrame = etlFlow();
        // The copy takes the cache limit, so the returned data is not capped by it.
        tryCache(queryFrame.copyAsQuery());
        return queryFrame.dataCollector().collectAsDataModel();
    }
}
