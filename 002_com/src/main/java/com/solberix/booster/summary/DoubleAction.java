/*
 * Base for row aggregations with a single result. Subclasses update d as rows are traversed, and
 * the caller reads it with getValue once the traversal is done.
 */
package com.solberix.booster.summary;

import com.solberix.base.gvi.RowTraversalAction;
import com.solberix.constant.Constants;

/**
 * A row action that accumulates one double, starting from the null marker unless told otherwise.
 */
public abstract class DoubleAction implements RowTraversalAction {

    /**
     * Keeps its initial value when no row is visited.
     */
    protected double d;

    public DoubleAction() {
        this(Constants.Null.DOUBLE);
    }

    public DoubleAction(double initialValue) {
        this.d = initialValue;
    }

    public double getValue() {
        return d;
    }
}
