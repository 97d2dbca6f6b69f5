/*
 * Narrows AbstractTarget for targets such as the record-count one: equality also requires an
 * AbstractCommonTarget, and the typed clone helper reuses AbstractTarget's field copying.
 */
package com.solberix.base.api.widget.targets;

import com.fr.stable.AssistUtils;

public abstract class AbstractCommonTarget extends AbstractTarget {

    @Override
    public boolean equals(Object o) {
        return o instanceof AbstractCommonTarget &&
                super.equals(o);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    public abstract AbstractCommonTarget clone();

    protected <T extends AbstractCommonTarget> T clone(T target) {
        return super.clone(target);
    }
}
