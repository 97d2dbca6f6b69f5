/*
 * Adapts a FastETLInfo to the tagged pipe procedure base, under the tag "etlIntermediate".
 * castCriteria hands the info's base criteria to the next stage, which yields EngineData.
 * castResultOperation then pairs that engine data with the info's ETL context to form the
 * intermediate result.
 */
package com.solberix.spider.impl.fast.engine.procudure;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.procedure.AbstractPipeTagProcedure;
import com.solberix.procedure.operation.Operation;
import com.solberix.procedure.tag.Tag;
import com.solberix.spider.impl.etl.ETLIntermediateResult;
import com.solberix.spider.impl.etl.ETLIntermediateResultImpl;
import com.solberix.spider.impl.etl.EngineData;
import com.solberix.spider.impl.fast.engine.FastETLInfo;

public class FastETLIntermediateProcedure extends AbstractPipeTagProcedure<FastETLInfo, BaseCriteria, EngineData, ETLIntermediateResult> {

    public FastETLIntermediateProcedure() {
        super(castResultOperation(), Tag.make("etlIntermediate"));
    }

    @Override
    public ETLIntermediateResult process(FastETLInfo fastETLInfo) {
        return realProcess(fastETLInfo);
    }


    private static Operation<FastETLInfo, EngineData, ETLIntermediateResult> castResultOperation() {
        // The context is taken from the input info, not from the engine data, so the result
        // carries the operator list left after the merge step.
        return (fastETLInfo, engineData) ->
                new ETLIntermediateResultImpl(engineData, fastETLInfo.getETLContext());
    }

    @Override
    public BaseCriteria castCriteria(FastETLInfo fastETLInfo) {
        return fastETLInfo.getBaseCriteria();
    }
}
