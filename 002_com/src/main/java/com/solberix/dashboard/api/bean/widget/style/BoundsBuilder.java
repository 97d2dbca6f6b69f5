/*
 * Gathers top, left, width and height through chainable setters and copies them into a new Bounds
 * when build is called; any value that is never set stays at 0.0.
 */
package com.solberix.dashboard.api.bean.widget.style;

public class BoundsBuilder {
    private double height;
    private double left;
    private double top;
    private double width;
    /**
     * Creates a fresh Bounds from the current field values on every call, so the same builder can
     * be adjusted and built again.
     */
    public Bounds build() {
        Bounds bounds = new Bounds();
        bounds.setTop(this.top);
        bounds.setLeft(this.left);
        bounds.setWidth(this.width);
        bounds.setHeight(this.height);
        return bounds;
    }

    public BoundsBuilder setHeight(double height) {
        this.height = height;
        return this;
    }

    public BoundsBuilder setLeft(double left) {
        this.left = left;
        return this;
    }

    public BoundsBuilder setTop(double top) {
        this.top = top;
        return this;
    }

    public BoundsBuilder setWidth(double width) {
        this.width = width;
        return this;
    }
}
