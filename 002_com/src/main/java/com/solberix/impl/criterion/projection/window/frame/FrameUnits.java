/*
 * The unit kind stored in a Frame and returned by its type() method.
 */
package com.solberix.impl.criterion.projection.window.frame;

/**
 * Whether frame bounds count rows or compare values.
 */
public enum FrameUnits {
    ROW,
    RANGE
}
