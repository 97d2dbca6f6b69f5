/*
 * Wraps a list of targets as a widget object, with equality, hashing and cloning all based on that
 * list.
 */
package com.solberix.base.api.widget.targets;

import com.solberix.base.api.widget.WidgetObject;
import com.solberix.base.impl.utils.CloneHelper;
import com.fr.stable.AssistUtils;

import java.util.List;

public class FilterTarget implements WidgetObject {
    private List<Target> targets;

    /**
     * Stores the given list itself, and getTargets returns that same list, so changes through
     * either reference are shared.
     */
    public FilterTarget(List<Target> targets) {
        this.targets = targets;
    }

    public List<Target> getTargets() {
        return targets;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FilterTarget &&
                AssistUtils.equals(targets, ((FilterTarget) o).targets);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(new Object[]{targets});
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public FilterTarget clone() {
        // The copy gets the list built by CloneHelper.cloneWidgetObjects, not this instance's
        // list.
        return new FilterTarget(CloneHelper.cloneWidgetObjects(targets));
    }
}
