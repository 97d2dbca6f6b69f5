/*
 * Combines two nested ControllerValue bounds, left and right, into one value. The bounds may be of
 * any value type, and the final fields are set once in the constructor. The number, string and
 * string-array visitors return fail for it, so its nested values are never visited through them.
 */
package com.solberix.dashboard.impl.widget.parser.filter.controller;

import com.solberix.dashboard.impl.widget.parser.filter.controller.visitor.ControllerValueVisitor;
import com.fr.stable.AssistUtils;

public class YearMonthIntervalControllerValue implements ControllerValue {
    private final ControllerValue left;
    private final ControllerValue right;

    public YearMonthIntervalControllerValue(ControllerValue left, ControllerValue right) {
        this.left = left;
        this.right = right;
    }

    public ControllerValue getLeft() {
        return left;
    }

    public ControllerValue getRight() {
        return right;
    }

    @Override
    public <T> T accept(ControllerValueVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        // Left is compared before right, and the && stops at the first mismatch.
        return o instanceof YearMonthIntervalControllerValue &&
                AssistUtils.equals(this.left, ((YearMonthIntervalControllerValue) o).left) &&
                AssistUtils.equals(this.right, ((YearMonthIntervalControllerValue) o).right);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(left, right);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
