/*
 * Carries a single disk space figure as a double, built through create so that callers need not
 * chain the no-arg constructor and setter. equals, hashCode and clone all depend on that one
 * value.
 */
package com.solberix.burger.api.bean.configuration.update;

import com.solberix.foundation.api.bean.Bean;
import com.fr.stable.AssistUtils;

/**
 * Disk space (bytes) used or free.
 */
public class SpaceResultBean implements Bean {
    /**
     * A double, so fractional figures are kept; nothing here limits the value to non-negative
     * numbers.
     */
    private double space;

    public double getSpace() {
        return space;
    }

    public void setSpace(double space) {
        this.space = space;
    }

    public static SpaceResultBean create(double space) {
        SpaceResultBean bean = new SpaceResultBean();
        bean.setSpace(space);
        return bean;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SpaceResultBean
                && AssistUtils.equals(space, ((SpaceResultBean) o).space);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(space);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public SpaceResultBean clone() {
        SpaceResultBean bean = new SpaceResultBean();
        bean.setSpace(space);
        return bean;
    }
}
