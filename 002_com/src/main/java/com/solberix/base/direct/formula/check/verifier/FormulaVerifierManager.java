/*
 * Picks the verifier for a formula: it always returns a present Optional holding a new
 * FixedVerifier built from the given arguments.
 */
package com.solberix.base.direct.formula.check.verifier;

import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.base.direct.formula.FormulaProperty;

import java.util.Map;
import java.util.Optional;

public class FormulaVerifierManager {
    public static Optional<FormulaVerifier> verifier(String formula, Map<String, DisaggregateProjection> params, FormulaProperty property) {
        return Optional.of(new FixedVerifier(formula, params, property));
    }
}
