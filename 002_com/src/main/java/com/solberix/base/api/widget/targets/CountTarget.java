/*
 * Record-count target: the constructor sets type COUNT (2) and summary RECORD_COUNT, and cloning
 * and equality go through AbstractCommonTarget.
 */
package com.solberix.base.api.widget.targets;

import com.solberix.base.api.widget.targets.type.WidgetSummaryType;
import com.fr.stable.AssistUtils;

/**
 * 记录数
 */
public class CountTarget extends AbstractCommonTarget {

    public CountTarget() {
        setTargetType(TargetType.COUNT);
        setSummaryType(WidgetSummaryType.RECORD_COUNT);
    }

    @Override
    public CountTarget clone() {
        // The clone helper copies the source's summary type over the RECORD_COUNT default this
        // constructor sets.
        CountTarget countDirectTarget = new CountTarget();
        clone(countDirectTarget);
        return countDirectTarget;
    }

    @Override
    public <T> T accept(TargetVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CountTarget &&
                super.equals(o);
    }

    @Override
    public int hashCode() {
        // Wraps the inherited hash in a one-element array, so the hash depends only on the shared
        // fields.
        return AssistUtils.hashCode(new Object[]{super.hashCode()});
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
