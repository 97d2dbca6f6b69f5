/*
 * Stands for a controller with no value; each visitor maps it to EMPTY_RESULT rather than to a
 * failure.
 */
package com.solberix.dashboard.impl.widget.parser.filter.controller;

import com.solberix.dashboard.impl.widget.parser.filter.controller.visitor.ControllerValueVisitor;
import com.fr.stable.AssistUtils;

public class EmptyControllerValue implements ControllerValue {
    @Override
    public <T> T accept(ControllerValueVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object obj) {
        // Any two instances are equal, and hashCode returns the constant 0 to match.
        return obj instanceof EmptyControllerValue;
    }

    @Override
    public int hashCode() {
        return 0;
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
