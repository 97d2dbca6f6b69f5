/*
 * Describes a table calculation over one target: a gist target, a function, a property, an
 * optional name and a second flag. Without a set name, the name is built from the function name
 * and the gist target's name. One accept overload goes to the general target visitor; the other
 * goes through the function to the one-target calculation visitor.
 */
package com.solberix.impl.bicriteria.bitargets.tablecal;

import com.solberix.api.bicriteria.bitargets.BITarget;
import com.solberix.api.bicriteria.bitargets.BITargetVisitor;
import com.solberix.api.bicriteria.bitargets.property.TargetProperty;
import com.solberix.api.bicriteria.bitargets.tablecal.BITableCalSingleVisitor;
import com.fr.stable.AssistUtils;

/**
 * A table calculation over one gist target.
 */
public class BITableCalSingleTarget implements BITableCalTarget {

    private final BITarget gistTarget;
    private final BITableCalFunction function;
    private final TargetProperty property;
    private String name;
    private boolean second;

    /**
     * The function is taken as given and must be a one-target calculation, since
     * CURRENT_DIMENSION_PERCENT makes the single-target accept throw IllegalStateException.
     */
    public BITableCalSingleTarget(BITarget gistTarget, BITableCalFunction function, TargetProperty property) {
        this.gistTarget = gistTarget;
        this.function = function;
        this.property = property;
    }

    @Override
    public BITarget getGistTarget() {
        return gistTarget;
    }

    @Override
    public BITableCalFunction getFunction() {
        return function;
    }

    @Override
    public boolean isSecond() {
        return second;
    }

    @Override
    public void setSecond(boolean second) {
        this.second = second;
    }

    /**
     * The set name, or e.g. RANK_ASC(sales) without one.
     */
    @Override
    public String getName() {
        if (name != null) {
            return name;
        }
        // With no gist target the name reads e.g. RANK_ASC(null), because string concatenation
        // prints null.
        return function.getFunctionName() + "(" + (gistTarget == null ? null : gistTarget.getName()) + ")";
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public TargetProperty getProperty() {
        return property;
    }

    public <T> T accept(BITableCalSingleVisitor<T> visitor) {
        return function.accept(visitor);
    }

    @Override
    public <T> T accept(BITargetVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        // Two targets are equal only when the gist, function, property, raw name field and second
        // flag all match, so a set name equal to the default name still makes them differ;
        // hashCode covers the same five values.
        return o instanceof BITableCalSingleTarget
                && AssistUtils.equals(gistTarget, ((BITableCalSingleTarget) o).gistTarget)
                && AssistUtils.equals(function, ((BITableCalSingleTarget) o).function)
                && AssistUtils.equals(property, ((BITableCalSingleTarget) o).property)
                && AssistUtils.equals(name, ((BITableCalSingleTarget) o).name)
                && second == ((BITableCalSingleTarget) o).second;
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(gistTarget, function, property, name, second);
    }

    @Override
    public String toString() {
        return "BITableCalSingleTarget{gist=" + gistTarget + ", function=" + function + ", name=" + getName() + "}";
    }
}
