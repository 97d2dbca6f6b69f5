/*
 * Marks formula parsers whose parse step yields an aggregate projection.
 */
package com.solberix.base.direct.formula.projection;

import com.solberix.api.criterion.projection.aggregate.AggregateProjection;

public abstract class AggFormulaProjectionParser implements FormulaParser<AggregateProjection> {
}
