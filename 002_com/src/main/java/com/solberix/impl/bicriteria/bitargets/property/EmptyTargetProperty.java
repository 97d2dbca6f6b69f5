/*
 * A single shared property whose flags are always false and whose expand info is always null. The
 * private constructor leaves getInstance as the only way to get it.
 */
package com.solberix.impl.bicriteria.bitargets.property;

import com.solberix.api.bicriteria.bitargets.property.TargetProperty;
import com.solberix.api.bicriteria.bitargets.property.TierTargetExpandIndexMap;

/**
 * The property with nothing on.
 */
public class EmptyTargetProperty implements TargetProperty {

    /**
     * Built when the class loads, so getInstance always returns the same object and identity
     * comparison works.
     */
    private static final EmptyTargetProperty INSTANCE = new EmptyTargetProperty();

    private EmptyTargetProperty() {
    }

    public static EmptyTargetProperty getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean isMetric() {
        return false;
    }

    @Override
    public boolean isShowMetric() {
        return false;
    }

    @Override
    public boolean isGistSummary() {
        return false;
    }

    @Override
    public boolean isExpandCriteria() {
        return false;
    }

    @Override
    public TierTargetExpandIndexMap getExpandInfo() {
        return null;
    }
}
