/*
 * Contract for one kind of operator: isMatch tests an operator, and handle applies it and returns
 * the next handler.
 */
package com.solberix.spider.impl.fast.engine.driver;

import com.solberix.api.operator.ETLOperator;
import com.solberix.spider.impl.fast.Handler;

public interface FastETLDriver {
    boolean isMatch(ETLOperator etlOperator);
    Handler handle(Handler handler, ETLOperator etlOperator);
}
