package com.solberix.common.api.authority.filter;

/**
 * A row filter of the authority settings, in a form that does not depend on an engine. It is
 * either a combination of filters or a filter on one field.
 */
public interface EngineFilter {

    <T> T accept(EngineFilterVisitor<T> visitor);
}
