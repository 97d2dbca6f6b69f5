/*
 * Recognizes add-column operators through the factory's addColumn matcher and turns each one into
 * an addNewCols step on the handler chain.
 */
package com.solberix.spider.impl.fast.engine.driver;

import com.solberix.api.operator.ETLOperator;
import com.solberix.impl.operator.ETLAddColumnOperator;
import com.solberix.spider.impl.fast.Handler;
import com.solberix.spider.impl.strategy.etl.fast.matcher.ETLOperatorMatcherFactory;

public class FastETLAddColumnDriver extends AbstractFastETLDriver {
    FastETLAddColumnDriver() {
        super(ETLOperatorMatcherFactory.addColumn());
    }

    @Override
    public Handler handle(Handler handler, ETLOperator etlOperator) {
        // The cast relies on the caller having chosen this driver through isMatch; any other
        // operator type throws ClassCastException.
        return handler.addNewCols((ETLAddColumnOperator) etlOperator);
    }
}
