/*
 * Outcome of a warning check: whether a warning is needed, and its text. The class has no setters,
 * so both values are set only by the constructor, and equality and hashing use both.
 */
package com.solberix.provider.impl.decision.warning.bean;

import com.fr.stable.AssistUtils;

public class WarningResultBean {
    private boolean needWarning;
    private String warningText;

    public boolean isNeedWarning() {
        return needWarning;
    }

    public WarningResultBean(boolean needWarning, String warningText) {
        this.needWarning = needWarning;
        this.warningText = warningText;
    }

    public String getWarningText() {
        return warningText;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof WarningResultBean &&
                AssistUtils.equals(this.needWarning, ((WarningResultBean) o).needWarning) &&
                AssistUtils.equals(this.warningText, ((WarningResultBean) o).warningText);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(needWarning, warningText);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
