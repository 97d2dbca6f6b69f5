/*
 * Holds a list of strings for visitor dispatch. The string-array visitor passes the whole list
 * through, the string visitor needs exactly one element, and the number visitor fails on it.
 */
package com.solberix.dashboard.impl.widget.parser.filter.controller;

import com.solberix.dashboard.impl.widget.parser.filter.controller.visitor.ControllerValueVisitor;
import com.solberix.utils.CollectionUtils;
import com.fr.stable.AssistUtils;

import java.util.List;

public class StringArrayControllerValue implements ControllerValue {
    private List<String> list;

    public StringArrayControllerValue(List<String> list) {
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
        return o instanceof StringArrayControllerValue && AssistUtils.equals(list, ((StringArrayControllerValue) o).list);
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
