/*
 * Wraps one long value, mills, with a showTime flag for dispatch to a ControllerValueVisitor; the
 * number, string and string-array visitors each return fail for it.
 */
package com.solberix.dashboard.impl.widget.parser.filter.controller;

import com.solberix.dashboard.impl.widget.parser.filter.controller.visitor.ControllerValueVisitor;
import com.fr.stable.AssistUtils;

public class DatePaneControllerValue implements ControllerValue {
    private long mills;
    private boolean showTime;

    public DatePaneControllerValue(long mills, boolean showTime) {
        this.mills = mills;
        this.showTime = showTime;
    }

    public long getMills() {
        return mills;
    }

    public boolean isShowTime() {
        return showTime;
    }

    @Override
    public <T> T accept(ControllerValueVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DatePaneControllerValue &&
                AssistUtils.equals(this.mills, ((DatePaneControllerValue) o).mills) &&
                AssistUtils.equals(this.showTime, ((DatePaneControllerValue) o).showTime);
    }

    @Override
    public int hashCode() {
        // Only mills is hashed, while equals also checks showTime. Values that are equal always
        // share mills, so they still get equal hashes.
        return AssistUtils.hashCode(mills);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
