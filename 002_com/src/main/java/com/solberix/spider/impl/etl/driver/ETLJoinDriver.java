/*
 * Adapts an ETL join operator by wrapping it in a join handler and a fixed JOIN operation. It
 * supplies no criteria builder handler: that method returns null.
 */
package com.solberix.spider.impl.etl.driver;

import com.solberix.impl.operator.ETLJoinOperator;
import com.solberix.spider.impl.etl.handler.ETLHandler;
import com.solberix.spider.impl.etl.handler.ETLJoinHandler;
import com.solberix.spider.impl.strategy.etl.ETLOperation;
import com.solberix.spider.impl.strategy.etl.ETLOperationType;
import com.solberix.spider.impl.strategy.etl.fixed.JoinOperation;
import com.solberix.spider.impl.strategy.etl.util.ETLCriteriaOperatorBuilderHandler;

public class ETLJoinDriver implements ETLDriver<ETLJoinOperator> {
    @Override
    public ETLHandler getETLHandle(ETLJoinOperator operator) {
        return new ETLJoinHandler(operator);
    }

    @Override
    public ETLOperation getETLOperation(ETLJoinOperator operator) {
        return new JoinOperation(operator, ETLOperationType.JOIN);
    }

    @Override
    public ETLCriteriaOperatorBuilderHandler<ETLJoinOperator> getETLCriteriaOperatorBuilderHandler() {
        return null;
    }
}
