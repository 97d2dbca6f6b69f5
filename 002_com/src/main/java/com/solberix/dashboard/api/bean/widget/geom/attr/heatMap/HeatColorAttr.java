/*
 * Heat-map color settings read by Jackson with unknown keys skipped: interval choice, count,
 * custom colors, opacity, a color list and a palette name. No NON_NULL rule is set here, and
 * setters store values without checks.
 */
package com.solberix.dashboard.api.bean.widget.geom.attr.heatMap;

import com.solberix.dashboard.api.bean.widget.geom.attr.AesAttr;
import com.solberix.dashboard.api.bean.widget.geom.attr.color.CustomColorAttr;
import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * @descrip 热力图颜色
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HeatColorAttr extends AesAttr {
    /**
     * Defaults to true, unlike MeasureColorAttr, whose autoInterval starts false.
     */
    private boolean autoInterval = true;
    private int count;
    private CustomColorAttr custom;

    /**
     * Starts at 1.0f, while ColorAttr's opacity starts at its DEFAULT_OPACITY.
     */
    private float opacity = 1.0f;

    //颜色列表
    private String[] colors;

    //调色板名称
    private String name;

    public CustomColorAttr getCustom() {
        return custom;
    }

    public void setCustom(CustomColorAttr custom) {
        this.custom = custom;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isAutoInterval() {
        return autoInterval;
    }

    public void setAutoInterval(boolean autoInterval) {
        this.autoInterval = autoInterval;
    }

    public float getOpacity() {
        return opacity;
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    public String[] getColors() {
        return colors;
    }

    /**
     * The array is kept by reference, so later edits by the caller show up here.
     */
    public void setColors(String[] colors) {
        this.colors = colors;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
