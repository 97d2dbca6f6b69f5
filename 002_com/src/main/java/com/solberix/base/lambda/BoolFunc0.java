/*
 * A boolean supplier that returns a primitive, so no Boolean is boxed.
 */
package com.solberix.base.lambda;

/**
 * 无参返回布尔值的函数
 */
@FunctionalInterface
public interface BoolFunc0 {

    boolean apply();
}
