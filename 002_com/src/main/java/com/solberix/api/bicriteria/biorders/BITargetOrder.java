/*
 * Orders rows by a target in the given direction. Header and gist both return that target, and
 * accept passes this object to visit(BITargetOrder).
 */
package com.solberix.api.bicriteria.biorders;

import com.solberix.api.bicriteria.bitargets.BITarget;
import com.fr.stable.AssistUtils;

/**
 * Orders the rows by the value of a target.
 */
public class BITargetOrder implements BIOrder {

    private final BITarget target;
    private final BIOrderType type;

    public BITargetOrder(BITarget target, BIOrderType type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public BITarget getHeader() {
        return target;
    }

    /**
     * Returns the same target as getHeader; the covariant BITarget return type spares callers a
     * cast.
     */
    @Override
    public BITarget getGist() {
        return target;
    }

    public BIOrderType getType() {
        return type;
    }

    @Override
    public <T> T accept(BIOrderVisitor<T> visitor) {
        return visitor.visit(this);
    }

    /**
     * Equal only when both the target and the direction match, so ASC and DESC on one target
     * differ. hashCode uses the same two fields.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof BITargetOrder
                && AssistUtils.equals(target, ((BITargetOrder) o).target)
                && AssistUtils.equals(type, ((BITargetOrder) o).type);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(target, type);
    }

    @Override
    public String toString() {
        return "BITargetOrder{target=" + target + ", type=" + type + "}";
    }
}
