/*
 * Builds the ETL function chain: operators are merged first, then the execution plan for the given
 * dialect turns the ETLContext into a QueryFrame.
 */
package com.solberix.direct.impl.procedure;

import com.solberix.api.etl.ETLContext;
import com.solberix.direct.impl.flow.QueryFrame;
import com.solberix.direct.impl.procedure.plan.ExecPlanFactory;
import com.solberix.direct.impl.procedure.plan.OperatorMergeFunction;

import java.util.function.Function;

import org.jetbrains.annotations.Nullable;

public class EtlFunctions {

    public static Function<ETLContext, QueryFrame> chain(@Nullable String dialectName) {
        return new OperatorMergeFunction()
                .andThen(execPlan(dialectName));
    }

    /**
     * The dialect name may be null; it is passed to ExecPlanFactory as it is.
     */
    private static Function<ETLContext, QueryFrame> execPlan(String dialectName) {
        return new ExecPlanFactory().getPlan(dialectName);
    }
}
