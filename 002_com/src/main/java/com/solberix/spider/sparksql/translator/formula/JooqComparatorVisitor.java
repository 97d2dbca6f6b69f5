/*
 * Maps each comparison kind of a condition to the jOOQ operator that renders it; it is used when
 * comparing a column with its average.
 */
package com.solberix.spider.sparksql.translator.formula;

import com.solberix.api.criterion.condition.CompareVisitor;

import org.jooq.Comparator;

public class JooqComparatorVisitor implements CompareVisitor<Comparator> {
    @Override
    public Comparator visitEquals() {
        return Comparator.EQUALS;
    }

    @Override
    public Comparator visitNotEquals() {
        return Comparator.NOT_EQUALS;
    }

    @Override
    public Comparator visitGreater() {
        return Comparator.GREATER;
    }

    @Override
    public Comparator visitGreaterOrEqual() {
        return Comparator.GREATER_OR_EQUAL;
    }

    @Override
    public Comparator visitLess() {
        return Comparator.LESS;
    }

    @Override
    public Comparator visitLessOrEqual() {
        return Comparator.LESS_OR_EQUAL;
    }

    @Override
    public Comparator visitBeginWith() {
        // Begin, end and contains all become LIKE, so the % placement that tells them apart has to
        // be in the compared value; this visitor supplies only the operator.
        return Comparator.LIKE;
    }

    @Override
    public Comparator visitEndWith() {
        return Comparator.LIKE;
    }

    @Override
    public Comparator visitContains() {
        return Comparator.LIKE;
    }

    @Override
    public Comparator visitNotBeginWith() {
        // The negated forms map to NOT_LIKE in the same way.
        return Comparator.NOT_LIKE;
    }

    @Override
    public Comparator visitNotEndWith() {
        return Comparator.NOT_LIKE;
    }

    @Override
    public Comparator visitNotContains() {
        return Comparator.NOT_LIKE;
    }
}
