/*
 * Recognizes order operators and passes their order list, wrapped in a MemSortInfo, to
 * handler.sort, returning the handler that call produces.
 */
package com.solberix.spider.impl.fast.engine.driver;

import com.solberix.api.operator.ETLOperator;
import com.solberix.impl.operator.ETLOrderOperator;
import com.solberix.spider.impl.fast.Handler;
import com.solberix.spider.impl.fast.MemSortInfo;
import com.solberix.spider.impl.strategy.etl.fast.matcher.ETLOperatorMatcherFactory;

public class FastETLSortDriver extends AbstractFastETLDriver {

    /**
     * The constructor is package-private, as in the filter and add-column drivers, so only code in
     * this package, such as the driver factory, can create one.
     */
    FastETLSortDriver() {
        super(ETLOperatorMatcherFactory.order());
    }

    @Override
    public Handler handle(Handler handler, ETLOperator etlOperator) {
        ETLOrderOperator etlOrderOperator = (ETLOrderOperator) etlOperator;
        return handler.sort(new MemSortInfo(etlOrderOperator.getOrders()));
    }
}
