/*
 * Ordered, serializable pair of a left and a right value, used for the table link and the field
 * links of a join.
 */
package com.solberix.spider.compute.join.struct;

import java.io.Serializable;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;
import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

public class DualLinkInfo<T> implements Serializable {
    private T left;
    private T right;

    public DualLinkInfo(T left, T right) {
        this.left = left;
        this.right = right;
    }

    public T getLeft() {
        return left;
    }

    public T getRight() {
        return right;
    }

    @Override
    public int hashCode() {
        // Order matters: (a, b) and (b, a) hash and compare differently. Null members are allowed
        // and count as equal to null.
        return new HashCodeBuilder()
                .append(left)
                .append(right)
                .build();
    }

    @Override
    public boolean equals(Object obj) {
        // Any DualLinkInfo qualifies whatever its T; only the member values decide.
        if (!(obj instanceof DualLinkInfo)) {
            return false;
        }
        DualLinkInfo dualLinkInfo = (DualLinkInfo) obj;
        return new EqualsBuilder()
                .append(left, dualLinkInfo.left)
                .append(right, dualLinkInfo.right)
                .build();
    }

    @Override
    public String toString() {
        // Renders as JSON-style text with "left" and "right" keys.
        return new ToStringBuilder(this, ToStringStyle.JSON_STYLE)
                .append("left", left)
                .append("right", right)
                .build();
    }
}
