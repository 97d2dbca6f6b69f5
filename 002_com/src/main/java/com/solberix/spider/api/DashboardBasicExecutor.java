/*
 * Adapts dashboard basic processing to a Function: each apply asks DashboardBasicProcedures for
 * its data model procedure and runs the criteria through it.
 */
package com.solberix.spider.api;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.model.DataModel;
import com.solberix.spider.impl.procedure.DashboardBasicProcedures;

import java.util.function.Function;

public class DashboardBasicExecutor implements Function<BaseCriteria, DataModel> {
    @Override
    public DataModel apply(BaseCriteria criteria) {
        return DashboardBasicProcedures.dataModel().process(criteria);
    }
}
