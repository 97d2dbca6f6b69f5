/*
 * Collects the size settings for many chart shapes in one AesAttr subtype that Jackson binds field
 * by field. Scalar sizes are primitives that start at -1, while square, text and pie settings live
 * in nested beans. NON_NULL output only drops the null references (square, text, pieRadius and
 * defaultSizeValue), so every primitive is always written, including its -1 default.
 */
package com.solberix.dashboard.api.bean.widget.geom.attr.size;

import com.solberix.dashboard.api.bean.widget.geom.attr.AesAttr;
import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fr.third.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SizeAttr extends AesAttr {
    /**
     * A -1 initial value survives deserialization when the JSON has no such key, because Jackson
     * keeps field initializers for keys it never sees. It is then written back as -1, since a
     * primitive is never null. The same holds for the other -1 fields below.
     */
    private double intervalWidth = -1;
    private int roundRadius = -1;
    private double pointRadius = -1;
    private double heatRadius = -1;
    /**
     * Null until set, and then omitted from output by NON_NULL; readers must null-check it before
     * use.
     */
    private SquareSizeAttr square;
    private double lineWidth = -1;
    private TextSizeAttr text;
    /**
     * 漏斗图宽度
     */
    private double funnelWidth = -1;
    private double gaugeRadius = -1;
    /**
     * Nested pie settings whose own fields default to false and 0.0, not -1.
     */
    private PieSizeAttr pieRadius;
    /**
     * Unlike its numeric neighbours it has no -1 initializer, so a missing key reads as 0.0.
     */
    private double lastSliderPosition;
    /**
     * Kept as a String rather than a number; nothing here parses or checks it, and it is left out
     * of output while null.
     */
    private String defaultSizeValue;

    public double getLastSliderPosition() {
        return lastSliderPosition;
    }

    public void setLastSliderPosition(double lastSliderPosition) {
        this.lastSliderPosition = lastSliderPosition;
    }

    public String getDefaultSizeValue() {
        return defaultSizeValue;
    }

    public void setDefaultSizeValue(String defaultSizeValue) {
        this.defaultSizeValue = defaultSizeValue;
    }

    public double getIntervalWidth() {
        return intervalWidth;
    }

    public void setIntervalWidth(double intervalWidth) {
        this.intervalWidth = intervalWidth;
    }

    public int getRoundRadius() {
        return roundRadius;
    }

    public void setRoundRadius(int roundRadius) {
        this.roundRadius = roundRadius;
    }

    public double getPointRadius() {
        return pointRadius;
    }

    public void setPointRadius(double pointRadius) {
        this.pointRadius = pointRadius;
    }

    public double getHeatRadius() {
        return heatRadius;
    }

    public void setHeatRadius(double heatRadius) {
        this.heatRadius = heatRadius;
    }

    public SquareSizeAttr getSquare() {
        return square;
    }

    public void setSquare(SquareSizeAttr square) {
        this.square = square;
    }

    public double getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(double lineWidth) {
        this.lineWidth = lineWidth;
    }

    public TextSizeAttr getText() {
        return text;
    }

    public void setText(TextSizeAttr text) {
        this.text = text;
    }

    public double getFunnelWidth() {
        return funnelWidth;
    }

    public void setFunnelWidth(double funnelWidth) {
        this.funnelWidth = funnelWidth;
    }

    public double getGaugeRadius() {
        return gaugeRadius;
    }

    public void setGaugeRadius(double gaugeRadius) {
        this.gaugeRadius = gaugeRadius;
    }

    public PieSizeAttr getPieRadius() {
        return pieRadius;
    }

    public void setPieRadius(PieSizeAttr pieRadius) {
        this.pieRadius = pieRadius;
    }
}
