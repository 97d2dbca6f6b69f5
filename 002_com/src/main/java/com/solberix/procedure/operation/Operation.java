/*
 * Declares the step that combines a procedure's criteria with the next procedure's result.
 */
package com.solberix.procedure.operation;

/**
 * Work done on the result of the next procedure of a chain.
 *
 * @param <C> criteria
 * @param <I> result of the next procedure
 * @param <R> result
 */
public interface Operation<C, I, R> {

    R operate(C criteria, I input);
}
