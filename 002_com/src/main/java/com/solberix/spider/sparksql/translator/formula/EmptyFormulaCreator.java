/*
 * A FormulaCreator that turns any projection into an empty string without reading it.
 */
package com.solberix.spider.sparksql.translator.formula;

import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;

public class EmptyFormulaCreator implements FormulaCreator{
    @Override
    public String create(DisaggregateFormulaProjection projection) {
        return "";
    }
}
