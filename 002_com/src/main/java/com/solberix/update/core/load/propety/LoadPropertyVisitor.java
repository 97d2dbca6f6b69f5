/*
 * One overload per load property class; adding a property class requires a new overload here and
 * an implementation in every visitor.
 */
package com.solberix.update.core.load.propety;

public interface LoadPropertyVisitor<T> {
    T visit(FullLoadProperty fullLoadProperty);

    T visit(IncreaseLoadProperty increaseLoadProperty);

    T visit(RelationLoadProperty relationLoadProperty);

    T visit(FastLoadProperty fastLoadProperty);

    T visit(ETLLoadProperty etlLoadProperty);
}
