/*
 * Rejects a dimension whose projection is a formula that uses a default aggregate function but no
 * fixed function, by throwing ExpressionParseException. check takes the dimension's projection and
 * tests it when it is a formula projection. It then repeats the test on each parameter projection,
 * so nested formula parameters are checked to any depth.
 */
package com.solberix.base.direct.formula.check;

import com.solberix.api.bicriteria.bidimension.BIDimension;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.base.direct.formula.FixedFunctionManager;
import com.solberix.base.impl.function.AggFunctionManager;
import com.solberix.expression.impl.exception.ExpressionParseException;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.utils.CollectionUtils;

import java.util.Map;

public class FormulaDimensionChecker {

    public void check(BIDimension biDimension)  {
        Projection projection = biDimension.getProjection();
        checkProjection(projection);
    }

    private void checkProjection(Projection projection) {
        // Projections of any other kind pass without a check.
        if(projection instanceof DisaggregateFormulaProjection) {
            checkFormulaProjection((DisaggregateFormulaProjection) projection);
        }
    }

    private void checkFormulaProjection( DisaggregateFormulaProjection projection) {
        if(!FixedFunctionManager.hasFixedFunction(projection.getFormula()) && containsAGGFunction(projection.getFormula())) {
            throw new ExpressionParseException("formula is wrong !");
        }
        Map<String, DisaggregateProjection> paras = projection.getParas();
        if(CollectionUtils.isNotEmptyMap(paras)) {
            paras.forEach((key, value)-> checkProjection(value));
        }
    }

    private boolean containsAGGFunction(String formula) {
        // A plain substring test on the upper-cased formula: each default aggregate function's
        // name is searched for anywhere in the text, so letter case in the formula does not
        // matter.
        return AggFunctionManager.INSTANCE.getDefaultAggFunctions().stream().anyMatch(function -> formula.toUpperCase().contains(function.getExpression().getName()));
    }
}
