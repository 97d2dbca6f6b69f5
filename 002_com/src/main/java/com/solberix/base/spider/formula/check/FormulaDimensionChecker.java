/*
 * Descends from a dimension's projection through the parameters of nested formula projections. The
 * descent stops at any projection that is not a formula projection. No value is returned, so only
 * an exception from inside the walk would reach the caller.
 */
package com.solberix.base.spider.formula.check;

import com.solberix.api.bicriteria.bidimension.BIDimension;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.utils.CollectionUtils;

import java.util.Map;

public class FormulaDimensionChecker {

    public void check(BIDimension biDimension) {
        Projection projection = biDimension.getProjection();
        checkProjection(projection);
    }

    private void checkProjection(Projection projection) {
        // Non-formula projections end this branch of the descent.
        if (projection instanceof DisaggregateFormulaProjection) {
            checkFormulaProjection((DisaggregateFormulaProjection) projection);
        }
    }

    private void checkFormulaProjection(DisaggregateFormulaProjection projection) {
        Map<String, DisaggregateProjection> paras = projection.getParas();

        // An empty parameter map ends the recursion for that branch.
        if (CollectionUtils.isNotEmptyMap(paras)) {
            paras.forEach((key, value) -> {
                        checkProjection(value);
                    });
        }

    }
}
