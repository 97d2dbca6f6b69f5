/*
 * Recognizes filter operators and hands their condition list, wrapped in a MemFilterInfo, to
 * handler.filter, returning the handler that call produces.
 */
package com.solberix.spider.impl.fast.engine.driver;

import com.solberix.api.operator.ETLOperator;
import com.solberix.impl.operator.ETLFilterOperator;
import com.solberix.spider.impl.fast.Handler;
import com.solberix.spider.impl.fast.info.MemFilterInfo;
import com.solberix.spider.impl.strategy.etl.fast.matcher.ETLOperatorMatcherFactory;

public class FastETLFilterDriver extends AbstractFastETLDriver {

    FastETLFilterDriver() {
        super(ETLOperatorMatcherFactory.filter());
    }

    @Override
    public Handler handle(Handler handler, ETLOperator etlOperator) {
        ETLFilterOperator etlFilterOperator = (ETLFilterOperator) etlOperator;
        // Unlike the select driver, this makes no empty check, so a filter operator with no
        // conditions still adds a filter step.
        return handler.filter(new MemFilterInfo(etlFilterOperator.getConditions()));
    }
}
