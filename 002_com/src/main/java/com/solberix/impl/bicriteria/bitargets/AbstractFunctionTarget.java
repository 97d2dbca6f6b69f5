/*
 * Base for targets built on a summary function. It holds the function and a TargetProperty fixed
 * at construction, plus a name that may be set later. getName prefers the set name and otherwise
 * asks the subclass for defaultName. accept maps the function enum onto exactly one call of a
 * BIBasicTargetVisitor, so the visitor supplies the behaviour for each function.
 */
package com.solberix.impl.bicriteria.bitargets;

import com.solberix.api.bicriteria.bitargets.BITarget;
import com.solberix.api.bicriteria.bitargets.basic.BIBasicTargetFunction;
import com.solberix.api.bicriteria.bitargets.basic.BIBasicTargetVisitor;
import com.solberix.api.bicriteria.bitargets.property.TargetProperty;
import com.solberix.exception.UnsupportedEngineException;

/**
 * A target computed with a summary function; the function dispatches to a visitor.
 */
public abstract class AbstractFunctionTarget implements BITarget {

    private final BIBasicTargetFunction function;
    private final TargetProperty property;
    /**
     * The only mutable state. It stays null until setName is called, and getSetName exposes that
     * raw value so subclasses can tell an explicit name from the default.
     */
    private String name;

    protected AbstractFunctionTarget(BIBasicTargetFunction function, TargetProperty property) {
        this.function = function;
        this.property = property;
    }

    public BIBasicTargetFunction getFunction() {
        return function;
    }

    @Override
    public TargetProperty getProperty() {
        return property;
    }

    @Override
    public String getName() {
        return name != null ? name : defaultName();
    }

    /**
     * The name the target has until one is set.
     */
    protected abstract String defaultName();

    public void setName(String name) {
        this.name = name;
    }

    protected String getSetName() {
        return name;
    }

    public <T> T accept(BIBasicTargetVisitor<T> visitor) {
        // Checked before the switch because switching on a null enum throws NullPointerException;
        // this turns that case into an UnsupportedEngineException that names the target.
        if (function == null) {
            throw new UnsupportedEngineException("target " + getName() + " has no summary function");
        }
        switch (function) {
            case SUM:
                return visitor.visitSum();
            case AVG:
                return visitor.visitAvg();
            case MAX:
                return visitor.visitMax();
            case MIN:
                return visitor.visitMin();
            case COUNT:
                return visitor.visitCount();
            case VARIANCE:
                return visitor.visitVariance();
            case MEDIAN:
                return visitor.visitMedian();
            case STANDARD_DEVIATION:
                return visitor.visitStandardDeviation();
            case SUM_SQUARE:
                return visitor.visitSumSquare();
            case PERCENTILE:
                return visitor.visitPercentile();
            // Reached by any enum constant not listed above, which is rejected here rather than
            // routed to a visitor method.
            default:
                throw new UnsupportedEngineException("target function " + function);
        }
    }
}
