/*
 * Pairs one query projection with a summary function and a target property. The default name comes
 * from the projection, equality and hashing use the projection, function, property and set name,
 * and visitors are sent to their BIBasicTarget overload.
 */
package com.solberix.impl.bicriteria.bitargets.basic;

import com.solberix.api.bicriteria.bitargets.BITargetVisitor;
import com.solberix.api.bicriteria.bitargets.basic.BIBasicTargetFunction;
import com.solberix.api.bicriteria.bitargets.property.TargetProperty;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.impl.bicriteria.bitargets.AbstractFunctionTarget;
import com.solberix.impl.bicriteria.bitargets.property.DefaultTargetProperty;
import com.fr.stable.AssistUtils;

/**
 * A target read from one projection of the base query (usually an aggregate), summed up over
 * groups with its function.
 */
public class BIBasicTarget extends AbstractFunctionTarget {

    private final Projection projection;

    public BIBasicTarget(Projection projection, BIBasicTargetFunction function, TargetProperty property) {
        super(function, property);
        this.projection = projection;
    }

    public BIBasicTarget(Projection projection, BIBasicTargetFunction function) {
        // The two-argument form gives the target a new default property, so every flag is off and
        // no expand info is set.
        this(projection, function, new DefaultTargetProperty());
    }

    public Projection getProjection() {
        return projection;
    }

    @Override
    protected String defaultName() {
        // A target without a projection gets a null default name instead of throwing.
        return projection == null ? null : projection.getName();
    }

    @Override
    public <T> T accept(BITargetVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        // Subclass instances such as BINoneFunctionTarget pass the instanceof test, so a basic
        // target can equal one built through that subclass when all four values match; hashCode
        // uses the same four values.
        return o instanceof BIBasicTarget
                && AssistUtils.equals(projection, ((BIBasicTarget) o).projection)
                && AssistUtils.equals(getFunction(), ((BIBasicTarget) o).getFunction())
                && AssistUtils.equals(getProperty(), ((BIBasicTarget) o).getProperty())
                && AssistUtils.equals(getSetName(), ((BIBasicTarget) o).getSetName());
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(projection, getFunction(), getProperty(), getSetName());
    }

    @Override
    public String toString() {
        return "BIBasicTarget{projection=" + projection + ", function=" + getFunction() + ", name=" + getName() + "}";
    }
}
