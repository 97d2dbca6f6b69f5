/*
 * Single-method contract: one criteria object in, one result out.
 */
package com.solberix.direct.api;

/**
 * Runs a query of the given criteria type against the live database and gives its result.
 */
public interface DirectExecutor<RESULT, CRITERIA> {

    RESULT execute(CRITERIA criteria);
}
