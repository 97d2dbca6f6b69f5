/*
 * Dispatches an ETL context to a source procedure. The context's first child operator is matched
 * against the keys of sourceProcedureMap, and the procedure found is then run on the whole
 * context.
 */
package com.solberix.spider.impl.fast.engine.procudure;

import com.solberix.api.etl.ETLContext;
import com.solberix.api.operator.ETLOperator;
import com.solberix.procedure.Procedure;
import com.solberix.spider.impl.etl.ETLIntermediateResult;
import com.solberix.spider.impl.etl.fast.FastETLUtils;
import com.solberix.spider.impl.strategy.etl.fast.matcher.ETLOperatorMatcher;

import java.util.HashMap;
import java.util.Map;

public class FastETLSourceProcedure implements Procedure<ETLContext, ETLIntermediateResult> {


    private Map<ETLOperatorMatcher, Procedure<ETLContext, ETLIntermediateResult>> sourceProcedureMap = new HashMap<>();


    @Override
    public ETLIntermediateResult process(ETLContext etlContext) {
        return findProcedure(FastETLUtils.getFirstChild(etlContext)).process(etlContext);
    }

    private Procedure<ETLContext, ETLIntermediateResult> findProcedure(ETLOperator etlOperator) {
        // The first matching entry in HashMap iteration order wins, and that order is unspecified.
        // If no entry matches, an UnsupportedOperationException names the operator's ETL type.
        return sourceProcedureMap.entrySet().stream()
                .filter(entry -> entry.getKey().isMatch(etlOperator))
                .findFirst()
                .orElseThrow(() -> new UnsupportedOperationException("no match source strategy for " + etlOperator.getETLType()))
                .getValue();
    }


}
