/*
 * Lets a lambda with no arguments be passed directly to any API that takes a Runnable.
 */
package com.solberix.base.lambda;

/**
 * 无参无返回值的动作. It is also a Runnable: run performs apply.
 */
@FunctionalInterface
public interface Action0 extends Runnable {

    void apply();

    @Override
    default void run() {
        apply();
    }
}
