/*
 * One callback per RelationComparator constant, so code can branch on the comparison kind and
 * return a T.
 */
package com.solberix.api.criterion.entity.condition;

public interface RelationCompareVisitor<T> {
    T visitEquals();

    T visitNotEquals();

    T visitGreater();

    T visitGreaterOrEqual();

    T visitLess();

    T visitLessOrEqual();

    T visitEqualsWithNull();
}
