/*
 * Read-only description of a window frame: its units plus the bound on each side.
 */
package com.solberix.impl.criterion.projection.window.frame;

import java.io.Serializable;

/**
 * The rows of the window a function sees: from the preceding bound to the following bound.
 */
public interface Frame extends Serializable {

    FrameUnits type();

    FrameSection preceding();

    FrameSection following();
}
