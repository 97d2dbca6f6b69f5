/*
 * In the group functions, match tests the context's group, order and limit.
 */
package com.solberix.spider.algorithm.function;

import java.util.function.Function;

/**
 * A function that says whether it handles an input.
 */
public interface StrategyFunction<T, R> extends Function<T, R> {

    boolean match(T t);
}
