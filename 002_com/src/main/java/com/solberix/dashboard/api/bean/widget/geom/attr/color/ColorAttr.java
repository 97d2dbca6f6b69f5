/*
 * Color settings for a chart, read from and written to JSON by Jackson: general flags plus four
 * optional groups for non-field, dimension, measure and gauge coloring. Unknown keys are skipped
 * when reading, and null fields are left out when writing.
 */
package com.solberix.dashboard.api.bean.widget.geom.attr.color;

import com.solberix.dashboard.api.bean.widget.geom.attr.AesAttr;
import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fr.third.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ColorAttr extends AesAttr {

    public static final float DEFAULT_OPACITY = -1.0f;
    /**
     * Primitive flags can never be null, so NON_NULL never drops them: gradient (default true) and
     * overlayEffect (default false) are always written.
     */
    private boolean gradient = true;
    /**
     * 是否是覆盖效果
     */
    private boolean overlayEffect = false;
    /**
     * Stays at DEFAULT_OPACITY until setOpacity or incoming JSON gives another value, and is
     * always written.
     */
    private float opacity = DEFAULT_OPACITY;
    private String borderColor;

    /**
     * The four groups start null and are left out of the output while null; any number of them may
     * be set at once, and nothing here checks them against each other.
     */
    private NonFieldColorAttr nonField;
    private DimensionColorAttr dimension;
    private MeasureColorAttr measure;
    private GaugeColorAttr gauge;



    public boolean isGradient() {
        return gradient;
    }

    public void setGradient(boolean gradient) {
        this.gradient = gradient;
    }

    public boolean isOverlayEffect() {
        return overlayEffect;
    }

    public void setOverlayEffect(boolean overlayEffect) {
        this.overlayEffect = overlayEffect;
    }

    public float getOpacity() {
        return opacity;
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    public String getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(String borderColor) {
        this.borderColor = borderColor;
    }

    public NonFieldColorAttr getNonField() {
        return nonField;
    }

    public void setNonField(NonFieldColorAttr nonField) {
        this.nonField = nonField;
    }

    public DimensionColorAttr getDimension() {
        return dimension;
    }

    public void setDimension(DimensionColorAttr dimension) {
        this.dimension = dimension;
    }

    public MeasureColorAttr getMeasure() {
        return measure;
    }

    public void setMeasure(MeasureColorAttr measure) {
        this.measure = measure;
    }

    public GaugeColorAttr getGauge() {
        return gauge;
    }

    public void setGauge(GaugeColorAttr gauge) {
        this.gauge = gauge;
    }
}
