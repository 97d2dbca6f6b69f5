/*
 * Describes sorting a dimension's groups by their own values in a given BIOrderType, as an
 * immutable pair for a BIOrderVisitor to execute. Since the header also serves as the gist, only
 * header and type define identity.
 */
package com.solberix.impl.bicriteria.biorders;

import com.solberix.api.bicriteria.bidimension.BIDimension;
import com.solberix.api.bicriteria.biorders.BIOrder;
import com.solberix.api.bicriteria.biorders.BIOrderType;
import com.solberix.api.bicriteria.biorders.BIOrderVisitor;
import com.fr.stable.AssistUtils;

/**
 * Orders the groups of a dimension by their own value.
 */
public class BIDimensionOrder implements BIOrder {

    private final BIDimension header;
    private final BIOrderType type;

    /**
     * The type is stored without any check.
     */
    public BIDimensionOrder(BIDimension header, BIOrderType type) {
        this.header = header;
        this.type = type;
    }

    @Override
    public BIDimension getHeader() {
        return header;
    }

    /**
     * The dimension sorts by its own values, so it is its own gist.
     */
    @Override
    public BIDimension getGist() {
        return header;
    }

    public BIOrderType getType() {
        return type;
    }

    @Override
    public <T> T accept(BIOrderVisitor<T> visitor) {
        // Dispatch has to live in this class so that Java's compile-time overload selection picks
        // the visit method for this exact order type.
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BIDimensionOrder
                && AssistUtils.equals(header, ((BIDimensionOrder) o).header)
                && AssistUtils.equals(type, ((BIDimensionOrder) o).type);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(header, type);
    }

    @Override
    public String toString() {
        return "BIDimensionOrder{header=" + header + ", type=" + type + "}";
    }
}
