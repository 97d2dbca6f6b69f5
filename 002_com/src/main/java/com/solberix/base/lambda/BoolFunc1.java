/*
 * A one-argument predicate that returns a primitive boolean without boxing.
 */
package com.solberix.base.lambda;

/**
 * 一个参数返回布尔值的函数
 */
@FunctionalInterface
public interface BoolFunc1<T> {

    boolean apply(T t);
}
