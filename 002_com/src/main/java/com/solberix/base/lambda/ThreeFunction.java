/*
 * A function of three arguments of independent types, returning R.
 */
package com.solberix.base.lambda;

/**
 * 三个参数有返回值的函数
 */
@FunctionalInterface
public interface ThreeFunction<A, B, C, R> {

    R apply(A a, B b, C c);
}
