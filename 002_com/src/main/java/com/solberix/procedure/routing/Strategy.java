/*
 * Declares the match test a router uses to pick a procedure.
 */
package com.solberix.procedure.routing;

/**
 * Decides whether a procedure takes a criteria.
 */
public interface Strategy<C> {

    boolean match(C criteria);
}
