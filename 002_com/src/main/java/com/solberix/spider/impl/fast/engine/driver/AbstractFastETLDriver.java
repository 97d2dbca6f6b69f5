/*
 * Base for fast ETL drivers that answers isMatch by delegating to the operator matcher given at
 * construction, leaving only handle for subclasses to write.
 */
package com.solberix.spider.impl.fast.engine.driver;

import com.solberix.api.operator.ETLOperator;
import com.solberix.spider.impl.strategy.etl.fast.matcher.ETLOperatorMatcher;

public abstract class AbstractFastETLDriver implements FastETLDriver {
    private ETLOperatorMatcher matcher;

    public AbstractFastETLDriver(ETLOperatorMatcher matcher) {
        this.matcher = matcher;
    }

    @Override
    public boolean isMatch(ETLOperator etlOperator) {
        return matcher.isMatch(etlOperator);
    }
}
