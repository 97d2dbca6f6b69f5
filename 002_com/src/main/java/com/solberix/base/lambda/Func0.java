package com.solberix.base.lambda;

/**
 * 无参有返回值的函数
 */
@FunctionalInterface
public interface Func0<R> {

    R apply();
}
