/*
 * Ties one ETL operator type T to the per-operator parts a driver supplies; several
 * implementations here return null for parts they do not provide.
 */
package com.solberix.spider.impl.etl.driver;

import com.solberix.api.operator.ETLOperator;
import com.solberix.spider.impl.etl.handler.ETLHandler;
import com.solberix.spider.impl.strategy.etl.ETLOperation;
import com.solberix.spider.impl.strategy.etl.util.ETLCriteriaOperatorBuilderHandler;

/**
 * 1.得到ETLHandler
 * 2.得到ETLOperation
 * 3.得到ETLCriteriaOperatorBuilderHandler
 */
public interface ETLDriver<T extends ETLOperator> {

    /**
     * Each call builds a handler for the given operator instance.
     */
    ETLHandler getETLHandle(T operator);

    ETLOperation getETLOperation(T operator);

    /**
     * The returned handler takes the builder and the operator, as the lambdas in the add-column
     * and field-setting drivers show.
     */
    ETLCriteriaOperatorBuilderHandler<T> getETLCriteriaOperatorBuilderHandler();
}
