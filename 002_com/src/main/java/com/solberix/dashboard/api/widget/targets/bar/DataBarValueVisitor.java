/*
 * Visitor with one overload per DataBarValue kind, returning a caller-chosen type.
 */
package com.solberix.dashboard.api.widget.targets.bar;

public interface DataBarValueVisitor<T> {
    T visit(CustomDataBarValue customValue);

    T visit(TargetDataBarValue targetValue);
}
