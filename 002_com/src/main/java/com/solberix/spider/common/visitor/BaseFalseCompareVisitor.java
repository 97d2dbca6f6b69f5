/*
 * Implements every comparison-operator callback of CompareVisitor to answer false, so a subclass
 * overrides only the operators it treats as true and inherits false for the rest.
 */
package com.solberix.spider.common.visitor;

import com.solberix.api.criterion.condition.CompareVisitor;

/**
 * Holds no state; each method returns the shared Boolean.FALSE constant, never null, so callers
 * can unbox results directly.
 */
public class BaseFalseCompareVisitor implements CompareVisitor<Boolean> {
    @Override
    public Boolean visitEquals() {
        return Boolean.FALSE;
    }

    @Override
    public Boolean visitNotEquals() {
        return Boolean.FALSE;
    }

    @Override
    public Boolean visitGreater() {
        return Boolean.FALSE;
    }

    @Override
    public Boolean visitGreaterOrEqual() {
        return Boolean.FALSE;
    }

    @Override
    public Boolean visitLess() {
        return Boolean.FALSE;
    }

    @Override
    public Boolean visitLessOrEqual() {
        return Boolean.FALSE;
    }

    @Override
    public Boolean visitBeginWith() {
        return Boolean.FALSE;
    }

    @Override
    public Boolean visitEndWith() {
        return Boolean.FALSE;
    }

    @Override
    public Boolean visitContains() {
        return Boolean.FALSE;
    }

    @Override
    public Boolean visitNotBeginWith() {
        return Boolean.FALSE;
    }

    @Override
    public Boolean visitNotEndWith() {
        return Boolean.FALSE;
    }

    @Override
    public Boolean visitNotContains() {
        return Boolean.FALSE;
    }
}
