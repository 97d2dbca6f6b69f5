/*
 * Groups a width, an inner radius ratio and a flag in a bean that Jackson binds through getters
 * and setters, skipping unknown keys. With no initializers, absent keys read as 0.0 and false. It
 * also has no NON_NULL rule, but every field is a primitive, so all three are always written.
 */
package com.solberix.dashboard.api.bean.widget.geom.attr.size;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SquareSizeAttr {
    private double width;
    private double innerRadiusRatio;
    /**
     * A plain boolean toggle; this bean stores it and does not act on it.
     */
    private boolean convert2MultiPie;

    public double getWidth() {
        return width;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    public double getInnerRadiusRatio() {
        return innerRadiusRatio;
    }

    public void setInnerRadiusRatio(double innerRadiusRatio) {
        this.innerRadiusRatio = innerRadiusRatio;
    }

    public boolean isConvert2MultiPie() {
        return convert2MultiPie;
    }

    public void setConvert2MultiPie(boolean convert2MultiPie) {
        this.convert2MultiPie = convert2MultiPie;
    }
}
