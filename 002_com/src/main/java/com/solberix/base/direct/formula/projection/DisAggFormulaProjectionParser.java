/*
 * Marks formula parsers whose parse step yields a row-level projection.
 */
package com.solberix.base.direct.formula.projection;

import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;

public abstract class DisAggFormulaProjectionParser implements FormulaParser<DisaggregateProjection> {
}
