/*
 * Base type for parsers that turn a formula into a disaggregate projection.
 */
package com.solberix.base.spider.formula.projection;

import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;

public abstract class DisAggFormulaProjectionParser implements FormulaParser<DisaggregateProjection> {

}
