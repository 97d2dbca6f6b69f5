/*
 * Captures a dimension together with an explicit sequence of its values, for a BIOrderVisitor to
 * apply as the group ordering. The array is normalized once in the constructor and copied on the
 * way out. equals, hashCode and toString all work on the array's contents rather than its
 * identity.
 */
package com.solberix.impl.bicriteria.biorders;

import com.solberix.api.bicriteria.bidimension.BIDimension;
import com.solberix.api.bicriteria.biorders.BIOrder;
import com.solberix.api.bicriteria.biorders.BIOrderVisitor;
import com.fr.stable.AssistUtils;

import java.util.Arrays;

/**
 * Orders the groups of a dimension in the sequence of the given values.
 */
public class BIDimensionCustomOrder implements BIOrder {

    private final BIDimension header;
    private final String[] customValues;

    public BIDimensionCustomOrder(BIDimension header, String[] customValues) {
        this.header = header;
        // A null array becomes an empty one, so new BIDimensionCustomOrder(h, null) equals one
        // built with new String[0]. A non-null array is kept as given, so later writes by the
        // caller show in equals and hashCode.
        this.customValues = customValues == null ? new String[0] : customValues;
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

    public String[] getCustomValues() {
        return Arrays.copyOf(customValues, customValues.length);
    }

    @Override
    public <T> T accept(BIOrderVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BIDimensionCustomOrder
                && AssistUtils.equals(header, ((BIDimensionCustomOrder) o).header)
                && Arrays.equals(customValues, ((BIDimensionCustomOrder) o).customValues);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(header, Arrays.hashCode(customValues));
    }

    @Override
    public String toString() {
        return "BIDimensionCustomOrder{header=" + header + ", customValues=" + Arrays.toString(customValues) + "}";
    }
}
