/*
 * Supplies NodeCheckCollector as the aggregation checker for the shared doVerify flow, built from
 * this verifier's parameter projections and formula property.
 */
package com.solberix.base.direct.formula.check.verifier;

import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.base.direct.formula.FormulaProperty;
import com.solberix.base.direct.formula.check.verifier.visitor.NodeCheckCollector;

import java.util.Map;

public class FixedVerifier extends AbstractFormulaVerifier {

    public FixedVerifier(String formula, Map<String, DisaggregateProjection> params,  FormulaProperty property) {
        super(formula, params, property);
    }

    @Override
    NodeCheckCollector createFormulaNodeVisitor() {
        // Builds a new collector on each call.
        return new NodeCheckCollector(getParams(), getProperty());
    }
}
