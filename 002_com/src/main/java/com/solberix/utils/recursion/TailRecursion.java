/*
 * Runs a recursion as a loop so that deep recursion does not overflow the stack. Each step is
 * either finished with a result or gives the next step, and invoke walks the steps until one is
 * finished.
 */
package com.solberix.utils.recursion;

import java.util.stream.Stream;

/**
 * A step of a recursion that runs in a loop instead of on the stack: each step either is done with
 * a result or gives the next step.
 */
@FunctionalInterface
public interface TailRecursion<T> {

    /**
     * @return the next step
     */
    TailRecursion<T> apply();

    /**
     * Unfinished by default, so a plain lambda step is always a pending step.
     */
    default boolean isFinished() {
        return false;
    }

    default T getResult() {
        throw new IllegalStateException("the recursion is not finished");
    }

    /**
     * Runs the steps until one is done.
     *
     * @return the result of the last step
     */
    default T invoke() {
        // The stream applies one step at a time, only when the next element is needed, so the
        // stack depth stays constant. get cannot fail because the infinite stream ends only at a
        // finished step; a recursion that never finishes loops forever.
        return Stream.iterate(this, TailRecursion::apply)
                .filter(TailRecursion::isFinished)
                .findFirst()
                .get()
                .getResult();
    }
}
