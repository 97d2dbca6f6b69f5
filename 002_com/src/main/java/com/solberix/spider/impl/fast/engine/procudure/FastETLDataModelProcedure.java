/*
 * Splits an ETLContext into its source data and its remaining steps. The first operator must be a
 * data model operator; its data model and fields become the EngineData. The rest of the operator
 * list becomes a new context, and both are returned together as an ETLIntermediateResult for the
 * operator-handling procedure.
 */
package com.solberix.spider.impl.fast.engine.procudure;

import com.solberix.api.etl.ETLContext;
import com.solberix.api.operator.ETLOperator;
import com.solberix.api.operator.type.DefaultETLType;
import com.solberix.impl.operator.ETLDataModelOperator;
import com.solberix.procedure.Procedure;
import com.solberix.spider.impl.etl.ETLIntermediateResult;
import com.solberix.spider.impl.etl.ETLIntermediateResultImpl;
import com.solberix.spider.impl.etl.data.EngineDataImpl;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;

import java.util.List;

/**
 * 第一个节点必然是DataModelOperator, 这地方需要获取到EngineData并且封装好ETLIntermediateResultImpl
 */
public class FastETLDataModelProcedure implements Procedure<ETLContext, ETLIntermediateResult> {

    @Override
    public ETLIntermediateResult process(ETLContext etlContext) {
        ETLOperator firstOperator = CollectionUtils.getFirstElement(etlContext.getETLOperatorList());
        // An empty list, a null first element, or a first operator of any other kind all throw
        // UnsupportedOperationException.
        if (firstOperator == null || !isDataModelOperator(firstOperator)) {
            throw new UnsupportedOperationException();
        }
        ETLDataModelOperator etlDataModelOperator = (ETLDataModelOperator) firstOperator;
        return new ETLIntermediateResultImpl(
                new EngineDataImpl(etlDataModelOperator.getDataModel(), etlDataModelOperator.getFields()),
                removeFirst(etlContext));
    }

    private ETLContext removeFirst(ETLContext etlContext) {
        List<ETLOperator> etlOperators = etlContext.getETLOperatorList();
        // For example, [dataModel, filter, sort] becomes [filter, sort], and a single-operator
        // list becomes empty. subList returns a view backed by the original list, not a copy.
        return new ETLContext.Builder(etlContext).setETLOperatorList(etlOperators.subList(1, etlOperators.size())).build();
    }




    private boolean isDataModelOperator(ETLOperator etlOperator) {
        // Both checks are required: the type tag alone would not make the following cast valid,
        // and the class alone would accept an operator tagged with another type.
        return CompareUtils.isEqual(etlOperator.getETLType(), DefaultETLType.DATA_MODEL) && etlOperator instanceof ETLDataModelOperator;
    }

}
