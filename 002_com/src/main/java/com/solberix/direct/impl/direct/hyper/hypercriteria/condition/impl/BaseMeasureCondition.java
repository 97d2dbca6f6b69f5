/*
 * Value object that implements MeasureCondition by wrapping one condition. Equality and hashing
 * depend only on that condition, so two instances built from equal conditions are interchangeable
 * as keys.
 */
package com.solberix.direct.impl.direct.hyper.hypercriteria.condition.impl;

import com.solberix.direct.impl.direct.hyper.hypercriteria.condition.MeasureCondition;
import com.solberix.selector.api.condition.Condition;
import com.fr.stable.AssistUtils;

public class BaseMeasureCondition implements MeasureCondition {
    private Condition condition;

    public BaseMeasureCondition(Condition condition) {
        this.condition = condition;
    }

    @Override
    public Condition getCondition() {
        return condition;
    }

    @Override
    public boolean equals(Object o) {
        // A null argument or another type fails the instanceof check. Otherwise the result is
        // whatever AssistUtils.equals reports for the two conditions.
        return o instanceof BaseMeasureCondition &&
                AssistUtils.equals(condition, ((BaseMeasureCondition) o).condition);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(condition);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("{");
        sb.append("\"condition\":")
                .append(condition);
        sb.append('}');
        return sb.toString();
    }
}
