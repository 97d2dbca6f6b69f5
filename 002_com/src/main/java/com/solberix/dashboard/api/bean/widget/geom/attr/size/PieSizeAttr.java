/*
 * Holds three plain values that Jackson fills through the getter and setter pairs, skipping
 * unknown JSON keys. No field has an initializer, so a missing key leaves false or 0.0, unlike the
 * -1 defaults used in SizeAttr.
 */
package com.solberix.dashboard.api.bean.widget.geom.attr.size;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PieSizeAttr {
    private boolean sameRadius;
    private double radius;
    /**
     * The setter accepts any double; no range is checked here.
     */
    private double innerRadiusRatio;


    public boolean isSameRadius() {
        return sameRadius;
    }

    public void setSameRadius(boolean sameRadius) {
        this.sameRadius = sameRadius;
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public double getInnerRadiusRatio() {
        return innerRadiusRatio;
    }

    public void setInnerRadiusRatio(double innerRadiusRatio) {
        this.innerRadiusRatio = innerRadiusRatio;
    }
}
