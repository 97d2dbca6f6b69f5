/*
 * Entry point for validating a formula projection. check() passes the formula text, its parameter
 * projections and the FormulaProperty to a FixedVerifier and returns what its doVerify() produces.
 * The nested Model carries that outcome: error codes and messages, a validity flag, the result
 * Type and whether the formula is aggregate.
 */
package com.solberix.base.direct.formula.check;

import com.solberix.base.direct.formula.FormulaProperty;
import com.solberix.base.direct.formula.check.verifier.FixedVerifier;
import com.solberix.constant.Type;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.fr.common.annotations.Open;
import com.fr.stable.AssistUtils;

import java.util.Collections;
import java.util.List;

@Open
public class FormulaChecker {

    public FormulaChecker.Model check(DisaggregateFormulaProjection projection, FormulaProperty property) {
        return new FixedVerifier(projection.getFormula(), projection.getParas(), property).doVerify();
    }

    public static class Model {
        private List<String> errorCode;
        private List<String> errorMessage;
        private boolean validity;
        private Type type;
        private boolean aggregate;

        /**
         * Used for results without errors: both lists start as immutable empty lists from
         * Collections.emptyList(), so callers cannot add to them.
         */
        public Model(boolean validity, Type type, boolean aggregate) {
            this.errorCode = Collections.emptyList();
            this.errorMessage = Collections.emptyList();
            this.validity = validity;
            this.type = type;
            this.aggregate = aggregate;
        }

        /**
         * Lists are stored by reference, so the caller's list stays shared with this Model.
         */
        public Model(List<String> errorCode, List<String> errorMessage, boolean validity, Type type, boolean aggregate) {
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
            this.validity = validity;
            this.type = type;
            this.aggregate = aggregate;
        }

        public List<String> getErrorCode() {
            return errorCode;
        }

        public List<String> getErrorMessage() {
            return errorMessage;
        }

        public boolean isValidity() {
            return validity;
        }

        public Type getType() {
            return type;
        }

        public boolean isAggregate() {
            return aggregate;
        }

        @Override
        public boolean equals(Object o) {
            // Equality covers all five fields, so two results with the same type and validity but
            // different error text are unequal.
            if (o instanceof Model) {
                return AssistUtils.equals(this.validity, ((Model) o).validity)
                        && AssistUtils.equals(type, ((Model) o).type)
                        && AssistUtils.equals(errorCode, ((Model) o).errorCode)
                        && AssistUtils.equals(errorMessage, ((Model) o).errorMessage)
                        && AssistUtils.equals(aggregate, ((Model) o).aggregate);
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Hashes the same five fields that equals compares, so equal models give equal hash
            // codes.
            return AssistUtils.hashCode(new Object[]{errorCode, errorMessage, validity, type, aggregate});
        }

        @Override
        public String toString() {
            return AssistUtils.toString(this);
        }
    }
}
