/*
 * Builds a query frame from an ETL context. The root table, first converted to a multi-entity when
 * it is a join entity, seeds a SimpleQueryFrame. Then each ETL operator, in list order, is passed
 * to the handler registered for its type, which applies it to that same frame.
 */
package com.solberix.direct.impl.procedure.plan;

import com.solberix.api.criterion.Table;
import com.solberix.api.criterion.entity.JoinEntity;
import com.solberix.api.etl.ETLContext;
import com.solberix.api.operator.ETLOperator;
import com.solberix.direct.helper.JoinTransformer;
import com.solberix.direct.impl.flow.QueryFrame;
import com.solberix.direct.impl.flow.SimpleQueryFrame;
import com.solberix.direct.impl.handler.NodeHandlerManager;

import java.util.List;
import java.util.function.Function;

/**
 * 默认的执行计划方程
 * 使用的query类型是：simpleQuery
 */
public class DefaultExecPlanFunction implements ExecPlanFunction {
    @Override
    public QueryFrame apply(ETLContext etlContext) {
        List<ETLOperator> etlOperatorList = etlContext.getETLOperatorList();
        Table rootTable = etlContext.getEntity();
        if (rootTable instanceof JoinEntity) {
            rootTable = JoinTransformer.buildMultiEntity((JoinEntity) rootTable);
        }
        QueryFrame queryFrame = howToCreateETLFlow(etlOperatorList).apply(rootTable);
        // Handlers run in operator order and all work on the one frame, so the list order decides
        // the order in which steps are applied.
        etlOperatorList.forEach(etlOperator ->
                NodeHandlerManager.INSTANCE.getHandler(etlOperator.getETLType()).handle(queryFrame, etlOperator));
        return queryFrame;
    }

    private Function<Table, QueryFrame> howToCreateETLFlow(List<ETLOperator> etlOperatorList) {
        // The operator list is not consulted; every context gets a SimpleQueryFrame.
        return SimpleQueryFrame::new;
    }
}
