/*
 * Base for row aggregations with a double and an int. Subclasses update d and i for each row, and
 * the getters read them afterwards.
 */
package com.solberix.booster.summary;

import com.solberix.base.gvi.RowTraversalAction;
import com.solberix.constant.Constants;

/**
 * A row action that accumulates a double (from the null marker) and an int (from 0).
 */
public abstract class DoubleIntAction implements RowTraversalAction {

    protected double d = Constants.Null.DOUBLE;

    /**
     * Stays 0 when no row is traversed.
     */
    protected int i = 0;

    public double getDouble() {
        return d;
    }

    public int getInt() {
        return i;
    }
}
