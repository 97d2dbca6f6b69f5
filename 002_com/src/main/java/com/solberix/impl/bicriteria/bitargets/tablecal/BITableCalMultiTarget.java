/*
 * Describes a table calculation over several targets: a gist target, a function, a property, an
 * extra list of targets, an optional name and a second flag. The name falls back to the function
 * name wrapped around the gist target's name. One accept overload goes to the general target
 * visitor; the other goes through the function to the several-target calculation visitor.
 */
package com.solberix.impl.bicriteria.bitargets.tablecal;

import com.solberix.api.bicriteria.bitargets.BITarget;
import com.solberix.api.bicriteria.bitargets.BITargetVisitor;
import com.solberix.api.bicriteria.bitargets.property.TargetProperty;
import com.solberix.api.bicriteria.bitargets.tablecal.BITableCalMultiVisitor;
import com.solberix.impl.bicriteria.bitargets.property.DefaultTargetProperty;
import com.fr.stable.AssistUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A table calculation over several targets (e.g. the share of the gist target in the sum of the
 * listed targets).
 */
public class BITableCalMultiTarget implements BITableCalTarget {

    private final BITarget gistTarget;
    private final BITableCalFunction function;
    private final TargetProperty property;
    /**
     * Starts empty and is never null, because setTargetList replaces null with a new empty list.
     */
    private List<BITarget> targetList = new ArrayList<BITarget>();
    private String name;
    private boolean second;

    public BITableCalMultiTarget(BITarget gistTarget, BITableCalFunction function, TargetProperty property) {
        this.gistTarget = gistTarget;
        this.function = function;
        this.property = property;
    }

    public BITableCalMultiTarget(BITarget gistTarget, BITableCalFunction function) {
        // The two-argument form gives the target a fresh default property with every flag off.
        this(gistTarget, function, new DefaultTargetProperty());
    }

    @Override
    public BITarget getGistTarget() {
        return gistTarget;
    }

    @Override
    public BITableCalFunction getFunction() {
        return function;
    }

    /**
     * Returns the live list, so adding to it changes this target, its equality and its hash.
     */
    public List<BITarget> getTargetList() {
        return targetList;
    }

    public void setTargetList(List<BITarget> targetList) {
        // Keeps the given list itself rather than a copy, so later changes by the caller show
        // through.
        this.targetList = targetList == null ? new ArrayList<BITarget>() : targetList;
    }

    @Override
    public boolean isSecond() {
        return second;
    }

    @Override
    public void setSecond(boolean second) {
        this.second = second;
    }

    @Override
    public String getName() {
        if (name != null) {
            return name;
        }
        // Example: CURRENT_DIMENSION_PERCENT over a gist named sales gives
        // CURRENT_DIMENSION_PERCENT(sales), and with no gist target it gives
        // CURRENT_DIMENSION_PERCENT(null).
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

    public <T> T accept(BITableCalMultiVisitor<T> visitor) {
        // Delegates to the function, so any function other than CURRENT_DIMENSION_PERCENT makes
        // this throw IllegalStateException; the constructor does not check the function.
        return function.accept(visitor);
    }

    @Override
    public <T> T accept(BITargetVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BITableCalMultiTarget
                && AssistUtils.equals(gistTarget, ((BITableCalMultiTarget) o).gistTarget)
                && AssistUtils.equals(function, ((BITableCalMultiTarget) o).function)
                && AssistUtils.equals(property, ((BITableCalMultiTarget) o).property)
                && AssistUtils.equals(targetList, ((BITableCalMultiTarget) o).targetList)
                && AssistUtils.equals(name, ((BITableCalMultiTarget) o).name)
                && second == ((BITableCalMultiTarget) o).second;
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(gistTarget, function, property, targetList, name, second);
    }

    @Override
    public String toString() {
        return "BITableCalMultiTarget{gist=" + gistTarget + ", function=" + function + ", targets=" + targetList
                + ", name=" + getName() + "}";
    }
}
