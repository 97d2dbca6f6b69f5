/*
 * The filter members that do not depend on the value type: an id, the kind code that the type
 * resolver reads, and a visitor hook that returns whatever the visitor computes.
 */
package com.solberix.burger.api.bean.configuration.auth.filter;

/**
 * The members of a row-permission filter that do not depend on its value type. They stand in this
 * non-generic interface so that code holding a raw AuthFilterBean (lists of mixed filters) still
 * gets the visitor's result type from accept.
 */
public interface VisitableAuthFilterBean {

    String getId();

    /**
     * The filter kind, fixed per class; it must match a case of AuthFilterBeanTypeIdResolver.
     */
    int getFilterType();

    <E> E accept(AuthFilterBeanVisitor<E> visitor);
}
