/*
 * A driver that supplies nothing: every method returns null, whatever operator it is given.
 */
package com.solberix.spider.impl.etl.driver;

import com.solberix.api.operator.ETLOperator;
import com.solberix.spider.impl.etl.handler.ETLHandler;
import com.solberix.spider.impl.strategy.etl.ETLOperation;
import com.solberix.spider.impl.strategy.etl.util.ETLCriteriaOperatorBuilderHandler;

/**
 * Implemented on the raw ETLDriver type, so it accepts any ETLOperator without a type parameter.
 */
public class ETLEmptyDriver implements ETLDriver {
    @Override
    public ETLHandler getETLHandle(ETLOperator operator) {
        return null;
    }

    @Override
    public ETLOperation getETLOperation(ETLOperator operator) {
        return null;
    }

    @Override
    public ETLCriteriaOperatorBuilderHandler getETLCriteriaOperatorBuilderHandler() {
        return null;
    }
}
