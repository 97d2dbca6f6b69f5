/*
 * Leaf of the filter tree tied to one dimension. The default accept routes to the tree visitor,
 * and the other accept dispatches on the concrete class.
 */
package com.solberix.provider.impl.decision.warning.bean;

public interface WarningSingleFilterBean extends WarningFilterBean {
    String getDimensionName();

    int getDimensionType();

    String getDimensionId();

    int getFieldType();

    @Override
    default <T> T accept(WarningFilterBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    <T> T accept(WarningSingleFilterBeanVisitor<T> visitor);
}
