/*
 * Visitor with one method per Comparator constant, so an implementation must give a result for
 * every operator.
 */
package com.solberix.selector.api.condition;

/**
 * One callback per comparator of a compare condition.
 */
public interface CompareVisitor<T> {

    T visitEquals();

    T visitNotEquals();

    T visitGreater();

    T visitGreaterOrEqual();

    T visitLess();

    T visitLessOrEqual();

    T visitBeginWith();

    T visitEndWith();

    T visitContains();

    T visitNotBeginWith();

    T visitNotEndWith();

    T visitNotContains();
}
