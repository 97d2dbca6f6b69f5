/*
 * Static factories that pair each kind of formula with its parser. A disaggregate formula
 * projection gets either the default disaggregate or the default aggregate projection parser, and
 * both are also given a FormulaProperty. A formula dimension gets a DisAggFormulaDimensionParser.
 * Each call returns a new parser bound to its arguments.
 */
package com.solberix.base.direct.formula.projection;

import com.solberix.base.direct.formula.FormulaProperty;
import com.solberix.base.direct.formula.hyper.DisAggFormulaDimensionParser;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.selector.impl.projection.FormulaDimension;

public class FormulaParserFactory {
    public static DisAggFormulaProjectionParser getDisAggFormulaProjectionParser(DisaggregateFormulaProjection projection, FormulaProperty property) {
        return new DefaultDisAggFormulaProjectionParser(projection, property);
    }

    public static DisAggFormulaDimensionParser getDisAggFormulaDimensionParser(FormulaDimension projection) {
        return new DisAggFormulaDimensionParser(projection);
    }

    public static AggFormulaProjectionParser getAggFormulaProjectionParser(DisaggregateFormulaProjection projection, FormulaProperty property) {
        return new DefaultAggFormulaProjectionParser(projection, property);
    }

}
