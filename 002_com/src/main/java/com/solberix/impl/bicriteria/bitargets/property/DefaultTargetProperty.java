/*
 * A mutable target property with four boolean flags and expand info, all false or null after the
 * no-argument constructor. Setters return this so calls can be chained, and create copies any
 * TargetProperty into a new instance that can be changed without touching the source.
 */
package com.solberix.impl.bicriteria.bitargets.property;

import com.solberix.api.bicriteria.bitargets.property.TargetProperty;
import com.solberix.api.bicriteria.bitargets.property.TierTargetExpandIndexMap;
import com.fr.stable.AssistUtils;

/**
 * A target property set field by field; by default nothing is on.
 */
public class DefaultTargetProperty implements TargetProperty {

    /**
     * The four flags are plain fields with no rule linking them, so any combination can be set.
     */
    private boolean metric;
    private boolean showMetric;
    private boolean gistSummary;
    private boolean expandCriteria;
    /**
     * Stays null unless it is set or copied from a property that has one.
     */
    private TierTargetExpandIndexMap expandInfo;

    public DefaultTargetProperty() {
    }

    /**
     * A copy of the given property, to be changed without changing it.
     */
    public static DefaultTargetProperty create(TargetProperty property) {
        // A null source gives a property with every flag false and no expand info, the same as the
        // constructor.
        DefaultTargetProperty copy = new DefaultTargetProperty();
        if (property != null) {
            copy.metric = property.isMetric();
            copy.showMetric = property.isShowMetric();
            copy.gistSummary = property.isGistSummary();
            copy.expandCriteria = property.isExpandCriteria();
            // Only the reference is copied, so the copy and the source share one expand info
            // object.
            copy.expandInfo = property.getExpandInfo();
        }
        return copy;
    }

    @Override
    public boolean isMetric() {
        return metric;
    }

    /**
     * Example: new DefaultTargetProperty().setMetric(true).setShowMetric(true) yields a property
     * with just those two flags on.
     */
    public DefaultTargetProperty setMetric(boolean metric) {
        this.metric = metric;
        return this;
    }

    @Override
    public boolean isShowMetric() {
        return showMetric;
    }

    public DefaultTargetProperty setShowMetric(boolean showMetric) {
        this.showMetric = showMetric;
        return this;
    }

    @Override
    public boolean isGistSummary() {
        return gistSummary;
    }

    public DefaultTargetProperty setGistSummary(boolean gistSummary) {
        this.gistSummary = gistSummary;
        return this;
    }

    @Override
    public boolean isExpandCriteria() {
        return expandCriteria;
    }

    public DefaultTargetProperty setExpandCriteria(boolean expandCriteria) {
        this.expandCriteria = expandCriteria;
        return this;
    }

    @Override
    public TierTargetExpandIndexMap getExpandInfo() {
        return expandInfo;
    }

    public DefaultTargetProperty setExpandInfo(TierTargetExpandIndexMap expandInfo) {
        this.expandInfo = expandInfo;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        // Only DefaultTargetProperty instances can be equal, so one with every flag off still
        // differs from EmptyTargetProperty; hashCode covers the same five fields.
        return o instanceof DefaultTargetProperty
                && metric == ((DefaultTargetProperty) o).metric
                && showMetric == ((DefaultTargetProperty) o).showMetric
                && gistSummary == ((DefaultTargetProperty) o).gistSummary
                && expandCriteria == ((DefaultTargetProperty) o).expandCriteria
                && AssistUtils.equals(expandInfo, ((DefaultTargetProperty) o).expandInfo);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(metric, showMetric, gistSummary, expandCriteria, expandInfo);
    }

    @Override
    public String toString() {
        // Prints as TargetProperty rather than under the class name, and lists all five fields.
        return "TargetProperty{metric=" + metric + ", showMetric=" + showMetric + ", gistSummary=" + gistSummary
                + ", expandCriteria=" + expandCriteria + ", expandInfo=" + expandInfo + "}";
    }
}
