/*
 * Drives criteria operators. It creates an ETLCriteriaHandler but returns null for both the ETL
 * operation and the criteria-builder handler, so code using this driver receives null for those
 * two parts.
 */
package com.solberix.spider.impl.etl.driver;

import com.solberix.impl.operator.ETLCriteriaOperator;
import com.solberix.spider.impl.etl.handler.ETLCriteriaHandler;
import com.solberix.spider.impl.etl.handler.ETLHandler;
import com.solberix.spider.impl.strategy.etl.ETLOperation;
import com.solberix.spider.impl.strategy.etl.util.ETLCriteriaOperatorBuilderHandler;

public class ETLCriteriaDriver implements ETLDriver<ETLCriteriaOperator> {
    @Override
    public ETLHandler getETLHandle(ETLCriteriaOperator operator) {
        return new ETLCriteriaHandler(operator);
    }

    @Override
    public ETLOperation getETLOperation(ETLCriteriaOperator operator) {
        return null;
    }

    @Override
    public ETLCriteriaOperatorBuilderHandler<ETLCriteriaOperator> getETLCriteriaOperatorBuilderHandler() {
        return null;
    }
}
