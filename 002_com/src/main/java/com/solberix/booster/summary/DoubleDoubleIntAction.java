/*
 * Base for row aggregations with two doubles and an int. Subclasses update d1, d2 and i for each
 * traversed row, and the getters read them afterwards.
 */
package com.solberix.booster.summary;

import com.solberix.base.gvi.RowTraversalAction;
import com.solberix.constant.Constants;

/**
 * A row action that accumulates two doubles (from the null marker) and an int (from 0).
 */
public abstract class DoubleDoubleIntAction implements RowTraversalAction {

    protected double d1 = Constants.Null.DOUBLE;

    protected double d2 = Constants.Null.DOUBLE;

    /**
     * With no rows the doubles keep the null marker and this count stays 0.
     */
    protected int i = 0;

    public double getDouble1() {
        return d1;
    }

    public double getDouble2() {
        return d2;
    }

    public int getInt() {
        return i;
    }
}
