/*
 * Has one overload per concrete EngineSingleFilter subclass, and each subclass's accept calls the
 * overload for its own type. Adding a subclass therefore means adding an overload here and an
 * implementation in every visitor.
 */
package com.solberix.common.api.authority.filter;

/**
 * Visits each kind of single-field engine filter.
 *
 * @param <T> result type
 */
public interface EngineSingleFilterVisitor<T> {

    /**
     * Constants: no value, only a field source.
     */
    T visit(EngineFalseFilter engineFilter);

    T visit(EngineTrueFilter engineFilter);

    T visit(EngineIsNullFilter engineFilter);

    T visit(EngineNotNullFilter engineFilter);

    /**
     * Date filters, with every bound in epoch milliseconds as a Long.
     */
    T visit(EngineDateBelongRangeFilter engineFilter);

    T visit(EngineDateNotBelongRangeFilter engineFilter);

    T visit(EngineDateEqualFilter engineFilter);

    T visit(EngineDateNotEqualFilter engineFilter);

    T visit(EngineDateBeforeFilter engineFilter);

    T visit(EngineDateAfterFilter engineFilter);

    /**
     * Number filters, with bounds and values held as Double.
     */
    T visit(EngineNumberBelongRangeFilter engineFilter);

    T visit(EngineNumberNotBelongRangeFilter engineFilter);

    T visit(EngineNumberEqualFilter engineFilter);

    T visit(EngineNumberNotEqualFilter engineFilter);

    T visit(EngineNumberLargeFilter engineFilter);

    T visit(EngineNumberSmallFilter engineFilter);

    /**
     * String filters; the null tests among them also cover empty strings.
     */
    T visit(EngineStringBelongFilter engineFilter);

    T visit(EngineStringNotBelongFilter engineFilter);

    T visit(EngineStringContainFilter engineFilter);

    T visit(EngineStringNotContainFilter engineFilter);

    T visit(EngineStringIsNullFilter engineFilter);

    T visit(EngineStringNotNullFilter engineFilter);

    T visit(EngineStringEndWithFilter engineFilter);

    T visit(EngineStringNotEndWithFilter engineFilter);

    T visit(EngineStringStartWithFilter engineFilter);

    T visit(EngineStringNotStartWithFilter engineFilter);

    /**
     * Untyped membership, carrying an int type like the string belong filters.
     */
    T visit(EngineObjectBelongFilter engineFilter);

    T visit(EngineObjectNotBelongFilter engineFilter);
}
