/*
 * Assembles the procedure chains used for queries, each ending in a routing procedure over
 * registered strategies or in a SourceProcedure. Two static strategy lists back the routing. In
 * the query list, each strategy is placed behind a SQL query cache. The data-prepare list is used
 * without the cache and also holds the analysis strategy. Each chain method builds new routing
 * from the lists as they are at call time, so a strategy registered later appears only in chains
 * built afterwards.
 */
package com.solberix.direct.impl.procedure;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.model.DataModel;
import com.solberix.direct.impl.direct.base.procedure.SqlQueryCacheProcedure;
import com.solberix.direct.impl.procedure.routing.MemoryCriteriaStrategyProcedure;
import com.solberix.direct.impl.procedure.routing.strategy.AnalysisStrategyProcedure;
import com.solberix.direct.impl.procedure.routing.strategy.DirectSourceStrategyProcedure;
import com.solberix.direct.impl.procedure.routing.strategy.SourceStrategyProcedure;
import com.solberix.impl.procedure.SourceProcedure;
import com.solberix.procedure.Procedure;
import com.solberix.procedure.ProcedureBuilderFactory;
import com.solberix.procedure.TagProcedure;
import com.solberix.procedure.routing.AbstractStrategyProcedure;
import com.solberix.procedure.routing.RoutingProcedure;
import com.solberix.procedure.routing.StrategyProcedure;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class Procedures {

    /**
     * Query strategies; read by registeredDataModelProcedure and returned as is by
     * getRegisterProcedures.
     */
    private static List<StrategyProcedure<BaseCriteria, DataModel>> registerProcedures = new ArrayList<>();
    /**
     * Data-prepare strategies; read by registeredDataPrepareDataModelProcedure.
     */
    private static List<StrategyProcedure<BaseCriteria, DataModel>> dataPrepareRegisterProcedures = new ArrayList<>();

    static {
        // Each registration inserts at the front, so the data-prepare list ends as DirectSource,
        // Analysis, MemoryCriteria, Source and the query list as DirectSource, MemoryCriteria,
        // Source.
        registerAllDataModelProcedure(new SourceStrategyProcedure());
        registerAllDataModelProcedure(new MemoryCriteriaStrategyProcedure());
        registerAllDataModelProcedure(new AnalysisStrategyProcedure());
        registerAllDataModelProcedure(new DirectSourceStrategyProcedure());

        registerQueryDataModelProcedure(new SourceStrategyProcedure());
        registerQueryDataModelProcedure(new MemoryCriteriaStrategyProcedure());
        registerQueryDataModelProcedure(new DirectSourceStrategyProcedure());
    }

    static List<StrategyProcedure<BaseCriteria, DataModel>> getRegisterProcedures() {
        // Returns the live list itself, so changes made through it reach every routing built
        // later.
        return registerProcedures;
    }

    public synchronized static void registerAllDataModelProcedure(StrategyProcedure<BaseCriteria, DataModel> procedure) {
        // Index 0 places a new strategy ahead of all earlier ones in list order.
        dataPrepareRegisterProcedures.add(0, procedure);
    }

    public synchronized static void registerQueryDataModelProcedure(StrategyProcedure<BaseCriteria, DataModel> procedure) {
        registerProcedures.add(0, procedure);
    }


    /**
     * Criteria are cut to their entity before SourceProcedure reads the data.
     */
    public static TagProcedure<BaseCriteria, DataModel> source() {
        return ProcedureBuilderFactory.begin(ProcedureFactory.emptyCriteria())
                .end(new SourceProcedure());
    }

    private static RoutingProcedure<BaseCriteria, DataModel> defaultRoutingProcedure() {
        return registeredDataModelProcedure();
    }

    private static RoutingProcedure<BaseCriteria, DataModel> registeredDataModelProcedure() {
        RoutingProcedure<BaseCriteria, DataModel> routingProcedure = new RoutingProcedure<>();
        for (StrategyProcedure<BaseCriteria, DataModel> procedure : registerProcedures) {
            routingProcedure.register(cacheProcedure(procedure));
        }
        return routingProcedure;
    }

    private static RoutingProcedure<BaseCriteria, DataModel> dataPrepareRoutingProcedure() {
        return registeredDataPrepareDataModelProcedure();
    }

    private static RoutingProcedure<BaseCriteria, DataModel> registeredDataPrepareDataModelProcedure() {
        RoutingProcedure<BaseCriteria, DataModel> routingProcedure = new RoutingProcedure<>();
        for (StrategyProcedure<BaseCriteria, DataModel> procedure : dataPrepareRegisterProcedures) {
            // Strategies are registered as they are, with no cache in front.
            routingProcedure.register(procedure);
        }
        return routingProcedure;
    }

    private static <T> StrategyProcedure<T, DataModel> cacheProcedure(StrategyProcedure<T, DataModel> procedure) {
        // The wrapper takes the original strategy first and runs the chain cache then strategy; a
        // new SqlQueryCacheProcedure is made for each strategy on each build.
        return new AbstractStrategyProcedure<T, DataModel>(procedure,
                ProcedureBuilderFactory.<T, DataModel>begin(getCacheProcedure())
                        .end(procedure));
    }

    @NotNull
    public static SqlQueryCacheProcedure getCacheProcedure() {
        return new SqlQueryCacheProcedure<BaseCriteria>();
    }

    public static TagProcedure<BaseCriteria, DataModel> basicQueryProcedureChain() {
        return defaultRoutingProcedure();
    }

    public static TagProcedure<BaseCriteria, DataModel> basicQueryProcedureChainWithCache() {
        // Builds the same chain as basicQueryProcedureChain, since the default routing already
        // puts a cache in front of each strategy.
        return defaultRoutingProcedure();
    }

    public static TagProcedure<BaseCriteria, DataModel> groupProcedure() {
        // Order: post-group, multi, aggregate-formula refactoring, join rewrite, then routing.
        return ProcedureBuilderFactory.<BaseCriteria, DataModel>begin(ProcedureFactory.postGroup())
                .link(ProcedureFactory.multi())
                .link(ProcedureFactory.refactoring())
                .link(ProcedureFactory.join())
                .end(defaultRoutingProcedure());
    }

    public static TagProcedure<BaseCriteria, DataModel> treeControllerProcedure() {
        // Like criteriaEntityProcedureRouting, with string-empty translation between post-group
        // and join.
        return ProcedureBuilderFactory.<BaseCriteria, DataModel>begin(ProcedureFactory.postGroup())
                .link(stringEmptyTranslate())
                .link(ProcedureFactory.join())
                .end(defaultRoutingProcedure());
    }

    private static StringEmptyTranslateDataModelProcedure stringEmptyTranslate() {
        return new StringEmptyTranslateDataModelProcedure();
    }

    public static TagProcedure<BaseCriteria, DataModel> multiThreadProcedure() {
        // Same routing as basicQueryProcedureChain, with no procedure in front.
        return defaultRoutingProcedure();
    }

    public static TagProcedure<BaseCriteria, DataModel> textProcedure() {
        return ProcedureBuilderFactory.<BaseCriteria, DataModel>begin(ProcedureFactory.text())
                .link(ProcedureFactory.postGroup())
                .link(ProcedureFactory.join())
                .end(defaultRoutingProcedure());
    }

    public static TagProcedure<BaseCriteria, DataModel> detailProcedure() {
        // JoinProcedureV2 rewrites joins unconditionally before the cached routing.
        return ProcedureBuilderFactory.<BaseCriteria, DataModel>begin(ProcedureFactory.joinV2())
                .end(defaultRoutingProcedure());
    }

    public static TagProcedure<BaseCriteria, DataModel> dataPrepareProcedure() {
        // Same front as detailProcedure, but routed over the data-prepare list, which adds the
        // analysis strategy and has no cache.
        return ProcedureBuilderFactory.<BaseCriteria, DataModel>begin(ProcedureFactory.joinV2())
                .end(dataPrepareRoutingProcedure());
    }

    public static TagProcedure<BaseCriteria, DataModel> criteriaEntityProcedureRouting() {
        return ProcedureBuilderFactory.<BaseCriteria, DataModel>begin(ProcedureFactory.postGroup())
                .link(ProcedureFactory.join())
                .end(defaultRoutingProcedure());
    }


    /**
     * 基础流程对应的procedure,即数据处理流程的第一个procedure
     */
    public static Procedure<BaseCriteria, DataModel> defaultBaseProcedure() {
        // Returns source(), so criteria are reduced to the entity before the source is read.
        return source();
    }

    public static TagProcedure<BaseCriteria, DataModel> relationIterationTemplate() {
        // The join rewrite runs first, then the criteria are cut to their entity, so only the
        // rewritten entity reaches SourceProcedure.
        return ProcedureBuilderFactory.<BaseCriteria, DataModel>begin(ProcedureFactory.join())
                .link(ProcedureFactory.emptyCriteria())
                .end(new SourceProcedure());
    }

    public static TagProcedure<BaseCriteria, DataModel> multiProcedure() {
        // Chain that multi() reaches through its method reference: refactoring, join and cached
        // routing, without post-group.
        return ProcedureBuilderFactory.<BaseCriteria, DataModel>begin(ProcedureFactory.refactoring())
                .link(ProcedureFactory.join())
                .end(defaultRoutingProcedure());
    }
}
