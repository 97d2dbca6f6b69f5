/*
 * Describes one aggregated output column by its shown name, its origin name and an aggregate
 * projection. adapterDynamicColumn rewrites a basic aggregate so that it reads an already named
 * column instead of its source expression. A COUNT over a constant is left as it is, since there
 * is no column to rename. Equality and hashing use all three fields, so the rewrite also changes
 * the hash, and it belongs before the field goes into a hash-based collection.
 */
package com.solberix.spider.impl.fast.info.group;

import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.projection.aggregate.AggregateFunctionProjection;
import com.solberix.api.criterion.projection.aggregate.BasicAggregateFunction;
import com.solberix.api.criterion.projection.criteria.ProjectionUtils;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.impl.criterion.projection.ConstantProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.spider.common.visitor.BaseFalseProjectionVisitor;
import com.solberix.utils.data.NullUtils;
import com.fr.stable.AssistUtils;

public class SummaryField {
    private String fieldShownName;
    private String fieldOriginName;
    private AggregateFunctionProjection projection;

    public SummaryField(String fieldShownName, String fieldOriginName, AggregateFunctionProjection projection) {
        this.fieldShownName = fieldShownName;
        this.fieldOriginName = fieldOriginName;
        this.projection = projection;
    }

    /**
     * Replaces the stored projection in place and returns this instance for chaining.
     */
    public SummaryField adapterDynamicColumn() {
        this.projection = projection.accept(new BaseProjectionVisitor<AggregateFunctionProjection>() {
            @Override
            public AggregateFunctionProjection typeVisit(AggregateBasicFunctionProjection projection) {
                // A COUNT over a constant has no field to point at, so it is returned unchanged.
                if (isCountConstant(projection)) {
                    return projection;
                }
                DisaggregateProjection inner = projection.getProjection();
                // The aggregate's alias names the new inner field when present; otherwise the
                // inner expression's field name is used, so SUM(price) aliased "total" becomes SUM
                // over field "total".
                String name = NullUtils.isNull(projection.getAlias()) ?
                        inner.accept(ProjectionUtils.getFieldNameVisitor()) :
                        projection.getAlias();
                FieldProjection adapterProjection = BaseProjections.field(
                        name, inner.getType(), inner.getAlias()
                );
                // Keeps the function, result type and alias, and swaps only the argument for the
                // renamed field.
                return new AggregateBasicFunctionProjection(projection.getFunction(), adapterProjection, projection.getType(), projection.getAlias()
                );
            }
        });
        return this;
    }

    /**
     * True only for COUNT whose argument is a ConstantProjection; other functions over constants
     * are still rewritten.
     */
    private boolean isCountConstant(AggregateBasicFunctionProjection projection) {
        return projection.getFunction() == BasicAggregateFunction.COUNT && isConstantProjection(projection.getProjection());
    }

    /**
     * Overrides only the ConstantProjection case to answer true; every other projection kind gets
     * its answer from BaseFalseProjectionVisitor.
     */
    private boolean isConstantProjection(DisaggregateProjection projection) {
        return projection.accept(new BaseFalseProjectionVisitor() {
            @Override
            public Boolean visit(ConstantProjection projection) {
                return true;
            }
        });
    }

    public String getFieldShownName() {
        return fieldShownName;
    }

    public String getFieldOriginName() {
        return fieldOriginName;
    }

    public AggregateFunctionProjection getProjection() {
        return projection;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof SummaryField
                && AssistUtils.equals(this.fieldOriginName, ((SummaryField) obj).fieldOriginName)
                && AssistUtils.equals(fieldShownName, ((SummaryField) obj).fieldShownName)
                && AssistUtils.equals(projection, ((SummaryField) obj).projection);
    }

    /**
     * Hashes the same three fields that equals compares.
     */
    @Override
    public int hashCode() {
        return AssistUtils.hashCode(fieldOriginName, fieldShownName, projection);
    }
}
