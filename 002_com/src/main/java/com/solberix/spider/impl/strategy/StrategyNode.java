/*
 * Generic wrapper contract that exposes the wrapped original object and a parse step.
 */
package com.solberix.spider.impl.strategy;

public interface StrategyNode<T> {

    T getOriginObject();

    void parse();
}
