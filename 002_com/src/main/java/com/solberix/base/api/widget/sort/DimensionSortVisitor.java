/*
 * One visit overload per sort class; each class's accept calls its own overload.
 */
package com.solberix.base.api.widget.sort;

public interface DimensionSortVisitor<T> {
    T visit(CommonSort sort);

    T visit(CustomSort sort);

    T visit(FieldSort sort);
}
