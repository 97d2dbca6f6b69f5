/*
 * Mutable holder for a list of ETL operators whose equality, hash and string form are delegated to
 * AssistUtils.
 */
package com.solberix.common.api.vo.etl;

import com.solberix.api.operator.ETLOperator;
import com.fr.stable.AssistUtils;

import java.util.List;

public class ETLOperatorWrapper {
    private List<ETLOperator> etlOperators;

    public ETLOperatorWrapper(List<ETLOperator> etlOperators) {
        this.etlOperators = etlOperators;
    }

    public List<ETLOperator> getEtlOperators() {
        return etlOperators;
    }

    public void setEtlOperators(List<ETLOperator> etlOperators) {
        this.etlOperators = etlOperators;
    }

    @Override
    public boolean equals(Object o) {
        // Two wrappers are equal when their operator lists compare equal through AssistUtils, and
        // hashCode is derived from the same list so the two stay consistent.
        return o instanceof ETLOperatorWrapper && AssistUtils.equals(etlOperators, ((ETLOperatorWrapper) o).etlOperators);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(etlOperators);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
