/*
 * Keeps a static list of strategy procedures and assembles them into a routing procedure for data
 * preparation, with or without a cache procedure in front. The router is built anew from the
 * current list on each call, so it includes every procedure registered up to that point.
 */
package com.solberix.spider.impl;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.model.DataModel;
import com.solberix.procedure.ProcedureBuilderFactory;
import com.solberix.procedure.TagProcedure;
import com.solberix.procedure.routing.RoutingProcedure;
import com.solberix.procedure.routing.StrategyProcedure;
import com.solberix.spider.cache.CacheProcedure;

import java.util.ArrayList;
import java.util.List;

public class DataPrepareProcedures {
    private static List<StrategyProcedure<BaseCriteria, DataModel>> registers = new ArrayList<>();

    /**
     * 每个分支独自处理，并且有顺序
     */
    public synchronized static void register(StrategyProcedure<BaseCriteria, DataModel> procedure) {
        // Inserting at the front reverses registration order: registering A and then B gives a
        // router that receives B first, then A.
        registers.add(0, procedure);
    }

    private static RoutingProcedure<BaseCriteria, DataModel> dataPrepareRouter() {
        RoutingProcedure<BaseCriteria, DataModel> routingProcedure = new RoutingProcedure<>();
        for (StrategyProcedure<BaseCriteria, DataModel> procedure : registers) {
            routingProcedure.register(procedure);
        }
        return routingProcedure;
    }

    /**
     * 数据准备的所有逻辑，包括缓存和路由逻辑
     */
    public static TagProcedure<BaseCriteria, DataModel> dataPrepareProcedure() {
        // The cache procedure starts the chain and the router ends it.
        return ProcedureBuilderFactory.<BaseCriteria, DataModel>begin(new CacheProcedure()).end(dataPrepareRouter());
    }

    /**
     * The router alone, with no cache step in front.
     */
    public static TagProcedure<BaseCriteria, DataModel> dataPrepareProcedureWithoutCache() {
        return dataPrepareRouter();
    }
}
