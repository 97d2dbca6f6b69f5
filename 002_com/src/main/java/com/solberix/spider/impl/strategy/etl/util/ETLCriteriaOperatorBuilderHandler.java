/*
 * Callback that lets a caller fold an operator into the builder's pending state or list.
 */
package com.solberix.spider.impl.strategy.etl.util;

import com.solberix.api.operator.ETLOperator;

@FunctionalInterface
public interface ETLCriteriaOperatorBuilderHandler<T extends ETLOperator> {
    void build(ETLCriteriaOperatorBuilder builder, T operator);
}
