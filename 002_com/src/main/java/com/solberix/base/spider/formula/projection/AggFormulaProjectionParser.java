/*
 * Base type for parsers that turn a formula into an aggregate projection.
 */
package com.solberix.base.spider.formula.projection;

import com.solberix.api.criterion.projection.aggregate.AggregateProjection;

public abstract class AggFormulaProjectionParser implements FormulaParser<AggregateProjection> {

}
