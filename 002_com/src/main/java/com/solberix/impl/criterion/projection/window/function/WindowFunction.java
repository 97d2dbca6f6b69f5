package com.solberix.impl.criterion.projection.window.function;

import java.io.Serializable;

/**
 * The function of a window projection: an aggregate, a ranking or a value fetched from another row
 * of the window.
 */
public interface WindowFunction extends Serializable {
    <T> T accept(WindowFunctionVisitor<T> visitor);
}
