/*
 * A one-argument function from T to R, with no composition helpers.
 */
package com.solberix.base.lambda;

/**
 * 一个参数有返回值的函数
 */
@FunctionalInterface
public interface Func1<T, R> {

    R apply(T t);
}
