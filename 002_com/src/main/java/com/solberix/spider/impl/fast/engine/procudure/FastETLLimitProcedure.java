/*
 * Adds a limit step to an ETL context that has a limit, as an ETLLimitOperator named "limit" built
 * from the context's limit value. A context without a limit is returned as the same instance, with
 * no copy made.
 */
package com.solberix.spider.impl.fast.engine.procudure;

import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.api.etl.ETLContext;
import com.solberix.impl.operator.ETLLimitOperator;
import com.solberix.procedure.Procedure;

public class FastETLLimitProcedure implements Procedure<ETLContext, ETLContext> {

    public static final String LIMIT = "limit";

    @Override
    public ETLContext process(ETLContext etlContext) {
        if (!etlContext.hasLimit()) {
            return etlContext;
        }
        return new ETLContext.Builder(etlContext)
                .addEtlOperator(
                        new ETLLimitOperator(
                                LIMIT,
                                BaseRestrictions.limit(etlContext.getLimit())
                        )
                ).build();
    }
}
