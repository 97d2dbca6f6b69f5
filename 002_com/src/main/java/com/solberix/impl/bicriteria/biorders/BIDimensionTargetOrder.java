/*
 * Describes ordering a dimension's groups by a target's value, as an immutable triple of header,
 * target and BIOrderType that a BIOrderVisitor turns into a sort. The target is exposed through
 * getGist. Code that asks any order for its gist therefore receives the target here, the stored
 * BIGist in the gist order, and the header itself in the plain and custom orders.
 */
package com.solberix.impl.bicriteria.biorders;

import com.solberix.api.bicriteria.bidimension.BIDimension;
import com.solberix.api.bicriteria.biorders.BIOrder;
import com.solberix.api.bicriteria.biorders.BIOrderType;
import com.solberix.api.bicriteria.biorders.BIOrderVisitor;
import com.solberix.api.bicriteria.bitargets.BITarget;
import com.fr.stable.AssistUtils;

/**
 * Orders the groups of a dimension by the value of a target.
 */
public class BIDimensionTargetOrder implements BIOrder {

    private final BIDimension header;
    private final BITarget gist;
    private final BIOrderType type;

    public BIDimensionTargetOrder(BIDimension header, BITarget gist, BIOrderType type) {
        this.header = header;
        this.gist = gist;
        this.type = type;
    }

    @Override
    public BIDimension getHeader() {
        return header;
    }

    @Override
    public BITarget getGist() {
        return gist;
    }

    public BIOrderType getType() {
        return type;
    }

    @Override
    public <T> T accept(BIOrderVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        // Every field counts, so changing only the target or only the type yields an unequal order
        // with its own hash.
        return o instanceof BIDimensionTargetOrder
                && AssistUtils.equals(header, ((BIDimensionTargetOrder) o).header)
                && AssistUtils.equals(gist, ((BIDimensionTargetOrder) o).gist)
                && AssistUtils.equals(type, ((BIDimensionTargetOrder) o).type);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(header, gist, type);
    }

    @Override
    public String toString() {
        return "BIDimensionTargetOrder{header=" + header + ", gist=" + gist + ", type=" + type + "}";
    }
}
