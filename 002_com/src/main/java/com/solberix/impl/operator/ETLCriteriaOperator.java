/*
 * Pairs a step name with the BaseCriteria to run, under the kind CRITERIA. The criteria is kept as
 * given, without a null check or copy.
 */
package com.solberix.impl.operator;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.operator.type.DefaultETLType;

/**
 * Applies a query to the rows of the previous steps.
 */
public class ETLCriteriaOperator extends AbstractETLOperator {

    private final BaseCriteria baseCriteria;

    public ETLCriteriaOperator(String name, BaseCriteria baseCriteria) {
        super(name, DefaultETLType.CRITERIA);
        this.baseCriteria = baseCriteria;
    }

    public BaseCriteria getBaseCriteria() {
        return baseCriteria;
    }
}
