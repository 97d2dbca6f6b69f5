/*
 * Static factory that creates, on each call, a new parser for a disaggregate formula projection
 * and its formula property, either the disaggregate variant or the aggregate variant.
 */
package com.solberix.base.spider.formula.projection;

import com.solberix.base.spider.formula.FormulaProperty;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;

public class FormulaParserFactory {

    public static DisAggFormulaProjectionParser getDisAggFormulaProjectionParser(DisaggregateFormulaProjection projection
            , FormulaProperty property) {
        return new DefaultDisAggFormulaProjectionParser(projection, property);
    }

    public static AggFormulaProjectionParser getAggFormulaProjectionParser(DisaggregateFormulaProjection projection
            , FormulaProperty property) {
        return new DefaultAggFormulaProjectionParser(projection, property);
    }
}
