/*
 * Generic predicate over T, paired with a breakWhileTrue flag.
 */
package com.solberix.booster.flow.strategy;

public interface Rule<T> {
    boolean match(T t);

    boolean breakWhileTrue();
}
