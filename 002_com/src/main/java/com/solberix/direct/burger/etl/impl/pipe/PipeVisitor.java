/*
 * Visitor with one overload per pipe kind, each returning T.
 * AbstractStartPipeOperatorProcessor.accept dispatches to the PipeStart overload.
 */
package com.solberix.direct.burger.etl.impl.pipe;

public interface PipeVisitor<T> {
    T visit(PipeMiddle pipeMiddle);

    T visit(PipeStart pipeStart);
}
