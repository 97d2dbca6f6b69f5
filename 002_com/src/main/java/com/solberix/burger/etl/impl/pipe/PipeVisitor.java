/*
 * Visitor with one overload per stage kind, start or middle, returning T.
 */
package com.solberix.burger.etl.impl.pipe;

public interface PipeVisitor<T> {
    T visit(PipeMiddle middle);

    T visit(PipeStart start);
}
