/*
 * Records one formula string that a check flagged, plus whether the problem was a type change.
 * Instances come from the create factories; equals and hashCode both use the two fields, and clone
 * copies them.
 */
package com.solberix.burger.api.bean.configuration.table.grammar;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;

public class MissFormulateInfo implements Bean {
    private String formulate;
    private boolean typeChange;

    /**
     * Shorthand for the two-argument create with typeChange false.
     */
    public static MissFormulateInfo create(String formulaStr) {
        return create(formulaStr, false);
    }

    public static MissFormulateInfo create(String formulaStr, boolean typeChange) {
        MissFormulateInfo missFormulate = new MissFormulateInfo();
        missFormulate.setFormulate(formulaStr);
        missFormulate.setTypeChange(typeChange);
        return missFormulate;
    }

    public String getFormulate() {
        return formulate;
    }

    public void setFormulate(String formulate) {
        this.formulate = formulate;
    }

    public boolean isTypeChange() {
        return typeChange;
    }

    public void setTypeChange(boolean typeChange) {
        this.typeChange = typeChange;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof MissFormulateInfo
                && AssistUtils.equals(formulate, ((MissFormulateInfo) obj).formulate)
                && AssistUtils.equals(typeChange, ((MissFormulateInfo) obj).typeChange);
    }

    @Override
    public int hashCode() {
        // Lists the fields in the reverse order of equals, which changes the hash value but keeps
        // it consistent with equals.
        return AssistUtils.hashCode(typeChange, formulate);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public MissFormulateInfo clone() {
        MissFormulateInfo clone = new MissFormulateInfo();
        clone.setFormulate(this.formulate);
        clone.setTypeChange(this.typeChange);
        return clone;
    }

}
