/*
 * Holds axis label style as a plain JSON-mapped bean: a display flag, a rotation and a nested font
 * style. Unknown keys are skipped when reading.
 */
package com.solberix.dashboard.api.bean.widget.dimension.chart.axis;

import com.solberix.dashboard.api.bean.widget.chart.FontStyleBean;
import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AxisLabelStyleBean {
    private boolean displayed;
    /**
     * Stored as given, with no range check or normalisation, so values such as -45 or 450 pass
     * through unchanged.
     */
    private int rotation;
    private FontStyleBean fontStyle;


    public boolean isDisplayed() {
        return displayed;
    }

    public void setDisplayed(boolean displayed) {
        this.displayed = displayed;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public FontStyleBean getFontStyle() {
        return fontStyle;
    }

    public void setFontStyle(FontStyleBean fontStyle) {
        this.fontStyle = fontStyle;
    }

}
