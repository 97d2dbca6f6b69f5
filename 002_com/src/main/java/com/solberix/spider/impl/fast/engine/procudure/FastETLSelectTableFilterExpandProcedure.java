/*
 * Moves the conditions of each select table operator after the first into a filter operator placed
 * just before it, and leaves that select table without conditions. The first operator, which the
 * merge step later takes as the base criteria, keeps its conditions. Operators are visited by
 * index so the first one can be told apart, and flatMap joins the list returned for each one in
 * order.
 */
package com.solberix.spider.impl.fast.engine.procudure;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.etl.ETLContext;
import com.solberix.api.operator.ETLOperator;
import com.solberix.impl.operator.ETLFilterOperator;
import com.solberix.impl.operator.ETLSelectTableOperator;
import com.solberix.procedure.Procedure;
import com.solberix.utils.AliasChecker;
import com.solberix.utils.CollectionUtils;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public class FastETLSelectTableFilterExpandProcedure implements Procedure<ETLContext, ETLContext> {

    private static final String FILTER_OPERATOR_NAME = "selectTableFilterOperator";


    @Override
    public ETLContext process(ETLContext etlContext) {
        // One checker per call names all the filter operators of this context.
        AliasChecker aliasChecker = new AliasChecker();
        List<ETLOperator> originETLOperatorList = etlContext.getETLOperatorList();
        List<ETLOperator> etlOperatorList = IntStream.range(0, originETLOperatorList.size())
                .mapToObj(i -> expandOperator(aliasChecker, originETLOperatorList.get(i), i == 0))
                .flatMap(etlOperators -> etlOperators.stream())
                .collect(Collectors.toList());
        return new ETLContext.Builder(etlContext).setETLOperatorList(etlOperatorList).build();
    }


    // splits the conditions of a non-first select table operator into a separate filter operator
    private List<ETLOperator> expandOperator(AliasChecker aliasChecker, ETLOperator etlOperator, boolean isFirst) {
        // Example: [select A with c1, select B with c2 and c3, group G] becomes [select A with c1,
        // filter with c2 and c3, select B without conditions, group G].
        if (isTargetOperator(etlOperator) && !isFirst) {
            ETLSelectTableOperator selectTableOperator = (ETLSelectTableOperator) etlOperator;
            ETLFilterOperator filterOperator = buildETLFilterOperator(aliasChecker, selectTableOperator.getBaseCriteria().getConditions());
            ETLSelectTableOperator noFilterSelectTableOperator = getNoFilterSelectTableOperator(selectTableOperator);
            return CollectionUtils.list(filterOperator, noFilterSelectTableOperator);
        }
        return CollectionUtils.list(etlOperator);

    }

    private boolean isTargetOperator(ETLOperator etlOperator) {
        // A select table whose criteria have no conditions is left whole, so no empty filter
        // operator is ever made.
        return etlOperator instanceof ETLSelectTableOperator &&
                CollectionUtils.isNotEmpty(((ETLSelectTableOperator) etlOperator).getBaseCriteria().getConditions());
    }


    private ETLFilterOperator buildETLFilterOperator(AliasChecker aliasChecker, List<Condition> conditionList) {
        return new ETLFilterOperator(aliasChecker.getAlias(FILTER_OPERATOR_NAME), conditionList);
    }

    private ETLSelectTableOperator getNoFilterSelectTableOperator(ETLSelectTableOperator selectTableOperator) {
        // Conditions are set to null rather than to an empty list, the builder copies the rest of
        // the criteria, and the operator keeps its original name.
        BaseCriteria baseCriteria = new BaseCriteriaBuilder(selectTableOperator.getBaseCriteria()).setConditions(null).build();
        return new ETLSelectTableOperator(selectTableOperator.getName(), baseCriteria);

    }

}
