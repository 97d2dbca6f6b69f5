/*
 * Recognizes limit operators and passes the operator's limit value, wrapped in a MemLimitInfo, to
 * handler.limit, returning the resulting handler.
 */
package com.solberix.spider.impl.fast.engine.driver;

import com.solberix.api.operator.ETLOperator;
import com.solberix.impl.operator.ETLLimitOperator;
import com.solberix.spider.impl.fast.Handler;
import com.solberix.spider.impl.fast.info.MemLimitInfo;
import com.solberix.spider.impl.strategy.etl.fast.matcher.ETLOperatorMatcherFactory;

public class FastETLLimitDriver extends AbstractFastETLDriver {

    public FastETLLimitDriver() {
        super(ETLOperatorMatcherFactory.limit());
    }

    @Override
    public Handler handle(Handler handler, ETLOperator etlOperator) {
        ETLLimitOperator etlLimitOperator = (ETLLimitOperator) etlOperator;
        // The limit value is forwarded as it is; this driver does no range check of its own.
        return handler.limit(new MemLimitInfo(etlLimitOperator.getLimit()));
    }
}
