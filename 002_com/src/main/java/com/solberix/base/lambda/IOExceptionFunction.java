/*
 * A one-argument function whose body may throw IOException, which callers must handle.
 */
package com.solberix.base.lambda;

import java.io.IOException;

/**
 * 可抛出IOException的单参函数
 */
@FunctionalInterface
public interface IOExceptionFunction<T, R> {

    R apply(T t) throws IOException;
}
