/*
 * Holds display settings for a widget: a target count and three flags for the column total, the
 * side of the column sum and child totals. Setters change the object in place, and clone builds a
 * new instance from the four fields.
 */
package com.solberix.base.api.widget.property;

import com.solberix.base.api.widget.WidgetObject;
import com.fr.stable.AssistUtils;

public class WidgetProperty implements WidgetObject {

    private int targetSize;
    private boolean showColTotal;
    private boolean colSumLeft;
    private boolean showChildTotal;

    public WidgetProperty(int targetSize, boolean showColTotal, boolean colSumLeft, boolean showChildTotal) {
        this.targetSize = targetSize;
        this.showColTotal = showColTotal;
        this.colSumLeft = colSumLeft;
        this.showChildTotal = showChildTotal;
    }

    public boolean isShowChildTotal() {
        return showChildTotal;
    }

    public void setShowChildTotal(boolean showChildTotal) {
        this.showChildTotal = showChildTotal;
    }

    public int getTargetSize() {
        return targetSize;
    }

    /**
     * Returns this so calls can be chained; setShowColTotal does the same, while setShowChildTotal
     * returns nothing.
     */
    public WidgetProperty setTargetSize(int targetSize) {
        this.targetSize = targetSize;
        return this;
    }

    public boolean isShowColTotal() {
        return showColTotal;
    }

    public WidgetProperty setShowColTotal(boolean showColTotal) {
        this.showColTotal = showColTotal;
        return this;
    }

    public boolean isColSumLeft() {
        return colSumLeft;
    }

    public void setColSumLeft(boolean colSumLeft) {
    }

    @Override
    public WidgetProperty clone() {
        // All four fields are primitives, so the copy shares no state with this object.
        return new WidgetProperty(targetSize, showColTotal, colSumLeft, showChildTotal);
    }

    @Override
    public boolean equals(Object obj) {
        // Equality and hashCode use targetSize, showColTotal and colSumLeft only, so two
        // properties that differ only in showChildTotal compare equal.
        return obj instanceof WidgetProperty &&
                AssistUtils.equals(targetSize, ((WidgetProperty) obj).targetSize) &&
                AssistUtils.equals(showColTotal, ((WidgetProperty) obj).showColTotal) &&
                AssistUtils.equals(colSumLeft, ((WidgetProperty) obj).colSumLeft);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(targetSize, showColTotal, colSumLeft);
    }
}
