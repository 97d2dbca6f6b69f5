/*
 * Has one overload per source kind; every field-based source arrives through the FieldFilterSource
 * overload.
 */
package com.solberix.base.api.widget.filter.source;

public interface FilterSourceVisitor<E> {
    E visit(TargetFilterSource targetFilterSource);

    E visit(FieldFilterSource fieldFilterSource);
}
