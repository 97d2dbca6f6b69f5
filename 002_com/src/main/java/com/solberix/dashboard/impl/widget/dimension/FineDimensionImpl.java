/*
 * Describes a widget dimension by extending the shared dimension-and-target base class, adding an
 * optional drill and a flag for showing missing time. Callers build an empty instance, build one
 * bound to a field id, or use a static factory that presets the type code on the base class
 * through setType. Each factory returns a new, independent instance, so setting fields on one
 * never affects another.
 */
package com.solberix.dashboard.impl.widget.dimension;

import com.solberix.dashboard.api.widget.AbstractDimensionAndTarget;
import com.solberix.dashboard.api.widget.dimension.FineDimension;
import com.solberix.dashboard.api.widget.dimension.FineDimensionDrill;

public class FineDimensionImpl extends AbstractDimensionAndTarget implements FineDimension {
    private FineDimensionDrill dimensionDrill;
    /**
     * Starts false, since no constructor sets it.
     */
    private boolean showMissingTime;

    public FineDimensionImpl() {
    }

    /**
     * Stores the id directly into the inherited fieldId field; the type, drill and flag keep their
     * defaults until they are set.
     */
    public FineDimensionImpl(String fieldId) {
        this.fieldId = fieldId;
    }

    public boolean isShowMissingTime() {
        return showMissingTime;
    }

    public void setShowMissingTime(boolean showMissingTime) {
        this.showMissingTime = showMissingTime;
    }

    @Override
    public FineDimensionDrill getDimensionDrill() {
        return dimensionDrill;
    }

    @Override
    public void setDimensionDrill(FineDimensionDrill dimensionDrill) {
        this.dimensionDrill = dimensionDrill;
    }

    public static FineDimensionImpl createCalTargetDimension() {
        // The factories below differ only in the type code they pass to setType; the code is
        // stored through the inherited setter and not kept in this class.
        FineDimensionImpl fineDimension = new FineDimensionImpl();
        //计算指标
        fineDimension.setType(5);
        return fineDimension;
    }

    public static FineDimensionImpl createNumberDimension() {
        FineDimensionImpl fineDimension = new FineDimensionImpl();
        fineDimension.setType(2);
        return fineDimension;
    }

    public static FineDimensionImpl createDateDimension() {
        FineDimensionImpl fineDimension = new FineDimensionImpl();
        fineDimension.setType(3);
        return fineDimension;
    }

    public static FineDimensionImpl createStringDimension() {
        FineDimensionImpl fineDimension = new FineDimensionImpl();
        fineDimension.setType(1);
        return fineDimension;
    }

    public static FineDimensionImpl createTransFromNumberDimension() {
        FineDimensionImpl fineDimension = new FineDimensionImpl();
        fineDimension.setType(6);
        return fineDimension;
    }

    public static FineDimensionImpl createTargetNameDimension() {
        FineDimensionImpl fineDimension = new FineDimensionImpl();
        fineDimension.setType(7);
        return fineDimension;
    }

    public static FineDimensionImpl createTransformCalDimension() {
        FineDimensionImpl fineDimension = new FineDimensionImpl();
        fineDimension.setType(9);
        return fineDimension;
    }
}
