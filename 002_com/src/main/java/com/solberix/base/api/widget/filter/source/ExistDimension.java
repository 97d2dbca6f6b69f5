/*
 * Groups a list of dimensions with one of them marked as main, for use by
 * ExistDimensionFilterSource. It is built through the static create methods and fluent setters
 * that return this. Equality, hashing and cloning cover both the list and the main dimension.
 */
package com.solberix.base.api.widget.filter.source;

import com.solberix.base.api.widget.WidgetObject;
import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.impl.utils.CloneHelper;
import com.solberix.utils.CollectionUtils;
import com.fr.stable.AssistUtils;

import java.util.List;

public class ExistDimension implements WidgetObject {
    private List<Dimension> dimensions;
    private Dimension mainDimension;

    /**
     * One-dimension form: the same instance becomes the only list entry and the main dimension.
     */
    public static ExistDimension create(Dimension dimension) {
        return new ExistDimension().setDimensions(CollectionUtils.list(dimension)).setMainDimension(dimension);
    }

    /**
     * The list reference is stored as given, so later changes to the caller's list show up here;
     * nothing checks that dimension is in the list.
     */
    public static ExistDimension create(Dimension dimension, List<Dimension> dimensions) {
        return new ExistDimension().setDimensions(dimensions).setMainDimension(dimension);
    }

    public Dimension getMainDimension() {
        return mainDimension;
    }

    public ExistDimension setMainDimension(Dimension mainDimension) {
        this.mainDimension = mainDimension;
        return this;
    }

    public List<Dimension> getDimensions() {
        return dimensions;
    }

    /**
     * Returns this so that create can chain setDimensions and setMainDimension.
     */
    public ExistDimension setDimensions(List<Dimension> dimensions) {
        this.dimensions = dimensions;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ExistDimension && AssistUtils.equals(dimensions, ((ExistDimension) o).dimensions)
                && AssistUtils.equals(mainDimension, ((ExistDimension) o).mainDimension);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(dimensions, mainDimension);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    /**
     * The list goes through CloneHelper.cloneWidgetObjects, while the main dimension is cloned by
     * its own clone call, apart from the list.
     */
    @Override
    public WidgetObject clone() {
        return new ExistDimension().setDimensions(CloneHelper.cloneWidgetObjects(dimensions))
                .setMainDimension(mainDimension.clone());
    }
}
