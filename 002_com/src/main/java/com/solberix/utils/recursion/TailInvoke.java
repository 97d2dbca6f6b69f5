/*
 * Builds the two kinds of step a TailRecursion loop walks through: a pending step and a finished
 * one holding the result.
 */
package com.solberix.utils.recursion;

/**
 * Makes the steps of a {@link TailRecursion}.
 */
public final class TailInvoke {

    private TailInvoke() {
    }

    /**
     * @return a step that gives the next step when run
     */
    public static <T> TailRecursion<T> call(TailRecursion<T> nextStep) {
        // Returns its argument unchanged; it only gives a lambda the target type TailRecursion, as
        // in call(() -> next(n - 1)).
        return nextStep;
    }

    /**
     * @return a step that is done with the value
     */
    public static <T> TailRecursion<T> done(T value) {
        // invoke stops at the first finished step and never applies it, so apply throws only when
        // called directly.
        return new TailRecursion<T>() {
            @Override
            public TailRecursion<T> apply() {
                throw new IllegalStateException("the recursion is finished");
            }

            @Override
            public boolean isFinished() {
                return true;
            }

            @Override
            public T getResult() {
                return value;
            }
        };
    }
}
