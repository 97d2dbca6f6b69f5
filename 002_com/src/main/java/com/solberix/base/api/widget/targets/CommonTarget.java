/*
 * Plain target with no fields of its own: the constructor sets type code COMMON (1), and clone,
 * equality and hashing rely entirely on AbstractTarget.
 */
package com.solberix.base.api.widget.targets;

import com.fr.stable.AssistUtils;

/**
 * 普通指标
 */
public class CommonTarget extends AbstractTarget {

    public CommonTarget() {
        setTargetType(TargetType.COMMON);
    }

    @Override
    public CommonTarget clone() {
        return super.clone(new CommonTarget());
    }

    @Override
    public <T> T accept(TargetVisitor<T> visitor) {
        return visitor.visit(this);
    }

    /**
     * hashCode is inherited, which stays consistent because this only adds a class check.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof CommonTarget &&
                super.equals(o);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
