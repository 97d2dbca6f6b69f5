/*
 * Wires the fast ETL procedures into chains. The first child operator of a context routes it
 * either to the criteria source or to the data model source. The criteria source expands, limits,
 * splits period summaries, splits select table filters, merges, and then resolves the base
 * criteria to engine data. Either way, the intermediate result goes on to
 * OptimizedFastETLHandleProcedure. Criteria resolution sends analysis entities back into a new
 * unsafe chain, and sends criteria accepted by the engine's fast ETL predicate to the engine
 * itself.
 */
package com.solberix.spider.impl.fast.engine.procudure;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.etl.ETLContext;
import com.solberix.api.model.DataModel;
import com.solberix.impl.criterion.entity.AbstractAnalysisEntity;
import com.solberix.procedure.Procedure;
import com.solberix.procedure.ProcedureBuilderFactory;
import com.solberix.procedure.TagProcedure;
import com.solberix.spider.api.SpiderExecManager;
import com.solberix.spider.impl.etl.ETLIntermediateResult;
import com.solberix.spider.impl.etl.EngineData;
import com.solberix.spider.impl.etl.fast.FastETLUtils;
import com.solberix.spider.impl.etl.fast.procudure.SimpleProcedureBuilder;
import com.solberix.spider.impl.etl.fast.procudure.SimpleRoutingProcedureBuilder;
import com.solberix.spider.impl.fast.engine.FastETLInfo;
import com.solberix.spider.impl.strategy.etl.fast.matcher.ETLOperatorMatcherFactory;

import java.util.function.Supplier;

public class FastETLProcedures {


    public static Procedure<ETLContext, DataModel> safeEtlChain() {
        // Wraps the unsafe chain in FastETLCuringProcedure; each call builds new procedure
        // instances.
        return new FastETLCuringProcedure(unsafeEtlChain());
    }

    public static Procedure<ETLContext, DataModel> unsafeEtlChain() {
        return SimpleProcedureBuilder.begin(source(dataPrepareCriteriaRoute()))
                .link(new OptimizedFastETLHandleProcedure())
                .end();
    }

    public static TagProcedure<BaseCriteria, EngineData> etlCriteria() {
        return engineDataProcedure(FastETLProcedures::routerEtlCriteria);
    }

    private static TagProcedure<BaseCriteria, DataModel> routerEtlCriteria() {
        // The router is built inside the lambda at process time, so the nested unsafeEtlChain call
        // happens only when an analysis-entity criteria arrives. Building the router eagerly would
        // recurse through unsafeEtlChain, dataPrepareCriteriaRoute, etlCriteria and
        // engineDataProcedure without end.
        return criteria -> new SimpleRoutingProcedureBuilder<BaseCriteria, DataModel>()
                .register(baseCriteria -> baseCriteria.getEntity() instanceof AbstractAnalysisEntity, new BaseCriteriaFastETLProcedure(unsafeEtlChain()))
                .register(baseCriteria -> SpiderExecManager.fastEtlStrategy().test(baseCriteria), SpiderExecManager.fastEtlEngine()::apply)
                .build()
                .process(criteria);
    }

    private static Procedure<ETLContext, ETLIntermediateResult> source(Procedure<FastETLInfo, ETLIntermediateResult> criteriaRoute) {
        // Both predicates inspect only the first child operator of the context: a select match
        // takes the criteria path, and a data model match takes the data model path.
        return new SimpleRoutingProcedureBuilder<ETLContext, ETLIntermediateResult>()
                .register(
                        etlContext -> ETLOperatorMatcherFactory.select().isMatch(FastETLUtils.getFirstChild(etlContext)),
                        criteriaSource(criteriaRoute)
                )
                .register(
                        etlContext -> ETLOperatorMatcherFactory.dataModel().isMatch(FastETLUtils.getFirstChild(etlContext)),
                        dataModelSource()
                )
                .build();
    }

    private static Procedure<ETLContext, ETLIntermediateResult> dataModelSource() {
        return SimpleProcedureBuilder.begin(new FastETLLimitProcedure())
                .link(new FastETLPeriodProcedure())
                .link(new FastETLDataModelProcedure())
                .end();
    }

    private static Procedure<ETLContext, ETLIntermediateResult> criteriaSource(Procedure<FastETLInfo, ETLIntermediateResult> criteriaRoute) {
        // Order matters here: the filter split skips the first operator and runs before the merge,
        // which removes that first select table and keeps its criteria, conditions included, as
        // the base.
        return SimpleProcedureBuilder.begin(new FastETLExpandProcedure())
                .link(new FastETLLimitProcedure())
                .link(new FastETLPeriodProcedure())
                .link(new FastETLSelectTableFilterExpandProcedure())
                .link(new FastETLMergeProcedure())
                .link(criteriaRoute).end();
    }

    private static TagProcedure<FastETLInfo, ETLIntermediateResult> dataPrepareCriteriaRoute() {
        // FastETLIntermediateProcedure hands the info's base criteria to etlCriteria and combines
        // the engine data it returns with the info's context.
        return ProcedureBuilderFactory.begin(new FastETLIntermediateProcedure()).end(etlCriteria());
    }


    private static TagProcedure<BaseCriteria, EngineData> engineDataProcedure(Supplier<TagProcedure<BaseCriteria, DataModel>> procedureSupplier) {
        // The supplier is called now for the final stage and is also passed as a method reference
        // to ConditionTransformPipeProcedure, so each call to get yields its own router lambda.
        return ProcedureBuilderFactory.begin(new FastETLEngineDataProcedure())
                .link(new ConditionTransformPipeProcedure(procedureSupplier::get))
                .end(procedureSupplier.get());
    }
}
