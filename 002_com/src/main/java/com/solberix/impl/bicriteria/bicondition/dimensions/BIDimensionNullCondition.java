/*
 * A value object that names one dimension and carries no other setting. It holds no logic of its
 * own and hands itself to a BIConditionVisitor, which decides what the condition means. Equality
 * and hash come from the header alone, so two instances built on equal headers act as one key.
 */
package com.solberix.impl.bicriteria.bicondition.dimensions;

import com.fr.stable.AssistUtils;
import com.solberix.api.bicriteria.bicondition.BIConditionVisitor;
import com.solberix.api.bicriteria.bicondition.dimensions.BIDimensionCondition;
import com.solberix.api.bicriteria.bidimension.BIDimension;

/**
 * Keeps the groups of the dimension whose value is null.
 */
public class BIDimensionNullCondition implements BIDimensionCondition {

    private final BIDimension header;

    public BIDimensionNullCondition(BIDimension header) {
        this.header = header;
    }

    @Override
    public BIDimension getHeader() {
        return header;
    }

    @Override
    public <T> T accept(BIConditionVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BIDimensionNullCondition && AssistUtils.equals(header, ((BIDimensionNullCondition) o).header);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(header);
    }

    @Override
    public String toString() {
        return "BIDimensionNullCondition{header=" + header + "}";
    }
}
