package com.solberix.direct.impl.direct.hyper.hypercriteria.order.impl;

import com.solberix.direct.impl.direct.hyper.hypercriteria.order.HyperOrderType;
import com.solberix.selector.api.projection.Dimension;
import com.fr.stable.AssistUtils;

import java.util.Arrays;

/**
 * Sort rule that puts a dimension's members in the order given by an explicit list of values. The
 * type is always CUSTOM. The array is stored and returned by reference.
 */
public class DimensionCustomHyperOrder extends AbstractHyperOrder {
    private String[] customValues;

    public DimensionCustomHyperOrder(Dimension dimension, String[] customValues) {
        super(dimension, HyperOrderType.CUSTOM);
        this.customValues = customValues;
    }

    public String[] getCustomValues() {
        return customValues;
    }

    @Override
    public <T> T accept(HyperOrderVisitor<T> visitor) {
        return visitor.visit(this);
    }


    @Override
    public boolean equals(Object o) {
        // Arrays.equals compares content, so separate arrays holding the same values in the same
        // order are equal; the order of the values matters.
        return o instanceof DimensionCustomHyperOrder && super.equals(o)
                && Arrays.equals(this.customValues, ((DimensionCustomHyperOrder) o).customValues);
    }

    @Override
    public int hashCode() {
        // Mixes the base hash with a content-based array hash, keeping it in line with equals.
        return AssistUtils.hashCode(super.hashCode(), Arrays.hashCode(customValues));
    }
}
