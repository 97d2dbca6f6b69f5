/*
 * Combines a list of group dimensions, an AggDimension holding the function and its target, and a
 * FixedType that defaults to FIXED. Constructors either take a ready AggDimension or build one
 * from a summary dimension and a function. getType and getFunction both read through to the
 * AggDimension, so the result type follows its rules. Both visitor kinds receive the instance
 * through accept.
 */
package com.solberix.selector.impl.projection;

import com.solberix.constant.Type;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.selector.api.projection.DimensionVisitor;
import com.solberix.selector.api.projection.ExtendDimensionVisitor;
import com.solberix.selector.api.projection.FixedAggregateFunction;
import com.fr.stable.AssistUtils;

import java.util.List;

public class FixedDimension implements Dimension {
    private List<Dimension> groups;
    private AggDimension agg;
    private String alias;
    private FixedType fixedType;

    public FixedDimension(List<Dimension> groups, AggDimension agg) {
        this.groups = groups;
        this.agg = agg;
        // Only this constructor and the three-argument summary constructor default the type to
        // FIXED; the others take it from the caller.
        this.fixedType = FixedType.FIXED;
    }

    public FixedDimension(List<Dimension> groups, AggDimension agg, FixedType fixedType) {
        this.groups = groups;
        this.agg = agg;
        this.fixedType = fixedType;
    }

    public FixedDimension(List<Dimension> groups, AggDimension agg, FixedType fixedType, String alias) {
        this.groups = groups;
        this.agg = agg;
        this.fixedType = fixedType;
        // The only constructor that sets an alias; the others leave it null until setAlias.
        this.alias = alias;
    }

    public FixedDimension(List<Dimension> groups, Dimension summary, FixedAggregateFunction function) {
        this.groups = groups;
        // Built without condition, alias or parameters, so the AggDimension's parameter map is the
        // empty default.
        this.agg = new AggDimension(summary, function);
        this.fixedType = FixedType.FIXED;
    }

    public FixedDimension(List<Dimension> groups, Dimension summary, FixedAggregateFunction function, FixedType fixedType) {
        this.groups = groups;
        this.agg = new AggDimension(summary, function);
        this.fixedType = fixedType;
    }

    public String toString() {
        // Prints only the FixedType, e.g. INCLUDE, so instances with different groups or
        // aggregates print alike.
        return String.valueOf(this.fixedType);
    }

    public Type getType() {
        // Delegates to the AggDimension, so a COUNT aggregate gives Long and a SUM gives Double
        // whatever the summary's own type.
        return this.agg.getType();
    }

    @Override
    public <T> T accept(DimensionVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public <T> T accept(ExtendDimensionVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public String getAlias() {
        return this.alias;
    }

    public void setAlias(String fieldAlias) {
        this.alias = fieldAlias;
    }

    public FixedType getFixedType() {
        return this.fixedType;
    }

    public List<Dimension> getGroups() {
        return this.groups;
    }

    public AggDimension getAgg() {
        return this.agg;
    }

    public FixedAggregateFunction getFunction() {
        return this.agg.getFunction();
    }

    /**
     * Replacing the groups changes equals and hashCode.
     */
    public void setGroups(List<Dimension> groups) {
        this.groups = groups;
    }

    public boolean equals(Object o) {
        return o instanceof FixedDimension && AssistUtils.equals(this.groups, ((FixedDimension)o).groups) && AssistUtils.equals(this.agg, ((FixedDimension)o).agg) && AssistUtils.equals(this.alias, ((FixedDimension)o).alias) && AssistUtils.equals(this.fixedType, ((FixedDimension)o).fixedType);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(new Object[]{this.groups, this.agg, this.alias, this.fixedType});
    }

}
