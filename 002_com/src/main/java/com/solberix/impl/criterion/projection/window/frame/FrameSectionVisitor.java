/*
 * Double dispatch over frame bounds: each bound's accept calls the matching visit overload.
 */
package com.solberix.impl.criterion.projection.window.frame;

public interface FrameSectionVisitor<T> {
    T visit(UnboundedFrameSection section);

    T visit(CurrentRowFrameSection section);

    T visit(OffsetFrameSection section);
}
