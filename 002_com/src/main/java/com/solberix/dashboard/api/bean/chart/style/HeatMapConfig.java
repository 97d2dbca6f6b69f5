/*
 * Holds display settings for a heat map: point radius, opacity bounds, blur, value bounds and
 * colour stops given as parallel fraction and colour arrays. The constructor takes the colour
 * stops and value bounds and fills the rest with defaults. Because fractions and colors are
 * excluded from JSON, Jackson's getter-based mapping carries the colour stops only as the map
 * built by getGradient.
 */
package com.solberix.dashboard.api.bean.chart.style;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.HashMap;
import java.util.Map;

/**
 * 此类说明热力图显示相关配置
 */
@JsonIgnoreProperties(value = {"fractions", "colors"})
public class HeatMapConfig {
    private int radius;
    // Each fractions[i] pairs with colors[i].
    private float[] fractions;
    private String[] colors;
    private double maxOpacity;
    private double minOpacity;
    private double blur;
    private double max;
    private double min;

    public HeatMapConfig(float[] fractions, String[] colors, double max, double min) {
        // Defaults: radius 40, opacity range 0 to 1, blur 1.
        radius = 40;
        maxOpacity = 1;
        minOpacity = 0;
        blur = 1;
        this.fractions = fractions;
        this.colors = colors;
        this.max = max;
        this.min = min;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public int getRadius() {
        return radius;
    }

    public void setMaxOpacity(double maxOpacity) {
        this.maxOpacity = maxOpacity;
    }

    public double getMaxOpacity() {
        return maxOpacity;
    }

    public void setMinOpacity(double minOpacity) {
        this.minOpacity = minOpacity;
    }

    public double getMinOpacity() {
        return minOpacity;
    }

    public void setBlur(double blur) {
        this.blur = blur;
    }

    public double getBlur() {
        return blur;
    }

    public void setMax(double max) {
        this.max = max;
    }

    public double getMax() {
        return max;
    }

    public void setMin(double min) {
        this.min = min;
    }

    public double getMin() {
        return min;
    }

    // Replaces both arrays with the given ones rather than appending a stop.
    public void addColorStop(float[] fractions, String[] colors) {
        this.fractions = fractions;
        this.colors = colors;
    }

    public float[] getFractions() {
        return fractions;
    }

    public String[] getColors() {
        return colors;
    }

    // Loops over fractions, so colors needs at least as many entries or the lookup throws; a null
    // fractions array also throws.
    public Map<Float, String> getGradient() {
        Map<Float, String> gradient = new HashMap<>();
        for(int i = 0; i < fractions.length; i++) {
            // A repeated fraction keeps the last colour: fractions {0.0, 0.5, 0.5} with colours
            // {a, b, c} gives {0.0=a, 0.5=c}.
            gradient.put(fractions[i], colors[i]);
        }
        return gradient;
    }
}
