/*
 * Coloring settings for measure values, read by Jackson with unknown keys skipped and null fields
 * left out when written. Gradient type, palette name, interval choice, count, custom colors and
 * the color list are stored side by side with no checks between them.
 */
package com.solberix.dashboard.api.bean.widget.geom.attr.color;

import com.solberix.dashboard.api.bean.widget.chart.type.ColorType;
import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fr.third.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class MeasureColorAttr {


    /**
     * 连续和非连续，默认连续
     */
    private String gradientType = ColorType.CONTINUOUS.getType();
    /**
     * name and custom start null and are omitted until set, while autoInterval (false) and count
     * (0) are primitives and are always written.
     */
    private String name;
    private boolean autoInterval;
    private int count;
    private CustomColorAttr custom;
    /**
     * The array is stored and returned by reference, so later edits a caller makes to it show up
     * here.
     */
    private String[] colors;


    public String[] getColors() {
        return colors;
    }

    public void setColors(String[] colors) {
        this.colors = colors;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public String getGradientType() {
        return gradientType;
    }

    public void setGradientType(String gradientType) {
        this.gradientType = gradientType;
    }

    public boolean isAutoInterval() {
        return autoInterval;
    }

    public void setAutoInterval(boolean autoInterval) {
        this.autoInterval = autoInterval;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }


    public CustomColorAttr getCustom() {
        return custom;
    }

    public void setCustom(CustomColorAttr custom) {
        this.custom = custom;
    }
}
