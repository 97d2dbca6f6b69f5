package com.solberix.procedure.routing;

import com.solberix.procedure.TagProcedure;

/**
 * A procedure with the strategy that decides which criteria it takes.
 */
public interface StrategyProcedure<C, R> extends Strategy<C>, TagProcedure<C, R> {
}
