/*
 * A data-bar bound taken from another target, named by its id string. It accepts visitors through
 * the TargetDataBarValue overload, and it compares and hashes on the id alone.
 */
package com.solberix.dashboard.api.widget.targets.bar;

import com.fr.stable.AssistUtils;

public class TargetDataBarValue implements DataBarValue {
    private String targetId;

    public TargetDataBarValue(String targetId) {
        this.targetId = targetId;
    }

    public String getTargetId() {
        return targetId;
    }

    @Override
    public <T> T accept(DataBarValueVisitor<T> visitor) {
        return visitor.visit(this);
    }

    /**
     * Two references to the same target id compare equal.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof TargetDataBarValue
                && AssistUtils.equals(targetId, ((TargetDataBarValue) o).targetId);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(targetId);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
