/*
 * A single test deciding whether an ETL operator matches, written as a lambda or composed by the
 * factory and container.
 */
package com.solberix.spider.impl.strategy.etl.fast.matcher;

import com.solberix.api.operator.ETLOperator;

public interface ETLOperatorMatcher {
    boolean isMatch(ETLOperator etlOperator);

}
