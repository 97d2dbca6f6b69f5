/*
 * Double-dispatch target for EngineFilter.accept, with one overload for combine nodes and one for
 * single-field leaves.
 */
package com.solberix.common.api.authority.filter;

/**
 * Visits the two kinds of engine filter.
 *
 * @param <T> result type
 */
public interface EngineFilterVisitor<T> {

    T visit(EngineCombineFilter engineFilter);

    T visit(EngineSingleFilter engineFilter);
}
