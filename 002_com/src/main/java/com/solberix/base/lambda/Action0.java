package com.solberix.base.lambda;

/**
 * 无参无返回值的动作
 */
@FunctionalInterface
public interface Action0 {

    void apply();
}
