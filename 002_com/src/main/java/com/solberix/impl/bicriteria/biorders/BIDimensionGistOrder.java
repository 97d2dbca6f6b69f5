/*
 * Pairs a dimension with a BIGist and a BIOrderType, describing an ordering of its groups that is
 * driven by another value. The actual sorting is done by the BIOrderVisitor reached through
 * accept. Unlike the plain dimension order, getGist returns the stored gist rather than the
 * header.
 */
package com.solberix.impl.bicriteria.biorders;

import com.solberix.api.bicriteria.bidimension.BIDimension;
import com.solberix.api.bicriteria.bigist.BIGist;
import com.solberix.api.bicriteria.biorders.BIOrder;
import com.solberix.api.bicriteria.biorders.BIOrderType;
import com.solberix.api.bicriteria.biorders.BIOrderVisitor;
import com.fr.stable.AssistUtils;

/**
 * Orders the groups of a dimension by a gist (the value of another projection).
 */
public class BIDimensionGistOrder implements BIOrder {

    private final BIDimension header;
    private final BIGist gist;
    /**
     * Part of identity together with header and gist, so the same gist under two order types gives
     * two unequal orders.
     */
    private final BIOrderType type;

    public BIDimensionGistOrder(BIDimension header, BIGist gist, BIOrderType type) {
        this.header = header;
        this.gist = gist;
        this.type = type;
    }

    @Override
    public BIDimension getHeader() {
        return header;
    }

    @Override
    public BIGist getGist() {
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
        // All three fields have to match, and instanceof on this class keeps it distinct from
        // every other order class.
        return o instanceof BIDimensionGistOrder
                && AssistUtils.equals(header, ((BIDimensionGistOrder) o).header)
                && AssistUtils.equals(gist, ((BIDimensionGistOrder) o).gist)
                && AssistUtils.equals(type, ((BIDimensionGistOrder) o).type);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(header, gist, type);
    }

    @Override
    public String toString() {
        return "BIDimensionGistOrder{header=" + header + ", gist=" + gist + ", type=" + type + "}";
    }
}
