/*
 * The shared view of the one-target and several-target table calculation targets: the gist target,
 * the calculation function, a mutable second flag and a settable name.
 */
package com.solberix.impl.bicriteria.bitargets.tablecal;

import com.solberix.api.bicriteria.bitargets.BITarget;

/**
 * A table calculation target: a function applied to the summaries of a gist target. A "second"
 * calculation is one made on the result of another calculation.
 */
public interface BITableCalTarget extends BITarget {

    BITarget getGistTarget();

    BITableCalFunction getFunction();

    boolean isSecond();

    void setSecond(boolean second);

    void setName(String name);
}
