/*
 * Contract for turning a formula projection into the SQL text that evaluates it.
 */
package com.solberix.spider.sparksql.translator.formula;

import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;

public interface FormulaCreator {
    String create(DisaggregateFormulaProjection projection);
}
