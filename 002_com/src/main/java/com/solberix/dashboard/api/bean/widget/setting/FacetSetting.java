/*
 * Carries a horizontal and a vertical facet setting as JSON-bound properties. For each axis it
 * holds a flag for a custom unit with its unit number, and a flag for a custom size with its size
 * number. Nothing in the class links a flag to its number, so code reading the bean decides
 * whether an int counts when its flag is false. Unknown JSON keys are skipped on read.
 */
package com.solberix.dashboard.api.bean.widget.setting;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FacetSetting {
    /**
     * Set to false explicitly, which matches the Java default the other flags get, so an absent
     * key leaves all four flags false and all four ints 0.
     */
    private boolean hCustomUnit = false;
    private boolean vCustomUnit = false;
    private int hUnit;
    private int vUnit;
    private boolean hCustomSize;
    private boolean vCustomSize;
    private int hSize;
    private int vSize;

    public boolean ishCustomUnit() {
        return hCustomUnit;
    }

    public void sethCustomUnit(boolean hCustomUnit) {
        this.hCustomUnit = hCustomUnit;
    }

    public boolean isvCustomUnit() {
        return vCustomUnit;
    }

    public void setvCustomUnit(boolean vCustomUnit) {
        this.vCustomUnit = vCustomUnit;
    }

    public int gethUnit() {
        return hUnit;
    }

    public void sethUnit(int hUnit) {
        this.hUnit = hUnit;
    }

    public int getvUnit() {
        return vUnit;
    }

    public void setvUnit(int vUnit) {
        this.vUnit = vUnit;
    }

    public boolean ishCustomSize() {
        return hCustomSize;
    }

    public void sethCustomSize(boolean hCustomSize) {
        this.hCustomSize = hCustomSize;
    }

    public boolean isvCustomSize() {
        return vCustomSize;
    }

    public void setvCustomSize(boolean vCustomSize) {
        this.vCustomSize = vCustomSize;
    }

    public int gethSize() {
        return hSize;
    }

    public void sethSize(int hSize) {
        this.hSize = hSize;
    }

    public int getvSize() {
        return vSize;
    }

    public void setvSize(int vSize) {
        this.vSize = vSize;
    }
}
