package com.solberix.impl.criterion.projection.window.frame;

import java.io.Serializable;

/**
 * One bound of a window frame.
 */
public interface FrameSection extends Serializable {
    <T> T accept(FrameSectionVisitor<T> visitor);
}
