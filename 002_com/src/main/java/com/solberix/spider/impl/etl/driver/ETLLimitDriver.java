/*
 * Adapts an ETL limit operator. It wraps the operator in a flow operation typed Limit, and for
 * criteria building it sets the operator's limit on the builder's criteria. No ETL handler is
 * created, since getETLHandle returns null.
 */
package com.solberix.spider.impl.etl.driver;

import com.solberix.impl.operator.ETLLimitOperator;
import com.solberix.spider.impl.etl.handler.ETLHandler;
import com.solberix.spider.impl.strategy.etl.ETLOperation;
import com.solberix.spider.impl.strategy.etl.ETLOperationType;
import com.solberix.spider.impl.strategy.etl.flow.LimitOperation;
import com.solberix.spider.impl.strategy.etl.util.ETLCriteriaOperatorBuilderHandler;

public class ETLLimitDriver implements ETLDriver<ETLLimitOperator> {
    @Override
    public ETLHandler getETLHandle(ETLLimitOperator operator) {
        return null;
    }

    @Override
    public ETLOperation getETLOperation(ETLLimitOperator operator) {
        return new LimitOperation(operator, ETLOperationType.Limit);
    }

    @Override
    public ETLCriteriaOperatorBuilderHandler<ETLLimitOperator> getETLCriteriaOperatorBuilderHandler() {
        return (builder, operator) -> {
            // The operator's limit value is passed on as it is, whereas the group driver builds a
            // LimitImpl from a row count.
            builder.getCriteriaBuilder().setLimit(operator.getLimit());
        };
    }
}
