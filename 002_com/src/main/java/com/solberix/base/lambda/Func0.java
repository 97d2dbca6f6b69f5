/*
 * A supplier with no argument; the function returned by andThen calls this one again each time it
 * is applied, and no result is cached.
 */
package com.solberix.base.lambda;

/**
 * 无参有返回值的函数
 */
@FunctionalInterface
public interface Func0<R> {

    R apply();

    /**
     * @return a function that applies this one, then after to its result; nothing runs until it is
     * applied
     */
    default <V> Func0<V> andThen(Func1<? super R, ? extends V> after) {
        return () -> after.apply(apply());
    }
}
