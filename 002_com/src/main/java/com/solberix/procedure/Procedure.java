/*
 * Declares the single process call that every chain step and router implements.
 */
package com.solberix.procedure;

/**
 * A step of a calculation: makes a result from a criteria.
 *
 * @param <C> criteria
 * @param <R> result
 */
public interface Procedure<C, R> {

    R process(C criteria);
}
