/*
 * Holds numbers as a list of strings. The number visitor parses it only when the list has exactly
 * one element, and the string and string-array visitors fail on it.
 */
package com.solberix.dashboard.impl.widget.parser.filter.controller;

import com.solberix.dashboard.impl.widget.parser.filter.controller.visitor.ControllerValueVisitor;
import com.solberix.utils.CollectionUtils;
import com.fr.stable.AssistUtils;

import java.util.List;

public class NumberArrayControllerValue implements ControllerValue {
    private List<String> list;

    public NumberArrayControllerValue(List<String> list) {
        // The reference is stored as given and may be null.
        this.list = list;
    }

    public List<String> getList() {
        // A null list stays null; otherwise the caller receives what CollectionUtils.copy returns,
        // not the stored field itself.
        return list == null ? null : CollectionUtils.copy(list);
    }

    @Override
    public <T> T accept(ControllerValueVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NumberArrayControllerValue && AssistUtils.equals(list, ((NumberArrayControllerValue) o).list);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(list);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
