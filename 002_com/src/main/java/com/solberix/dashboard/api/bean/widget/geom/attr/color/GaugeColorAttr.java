/*
 * Holds six gauge color strings filled from JSON by Jackson, which skips unknown keys. Unlike
 * ColorAttr it sets no NON_NULL rule, and setters store values without checking their format.
 */
package com.solberix.dashboard.api.bean.widget.geom.attr.color;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GaugeColorAttr {

    /**
     * Every field starts null until a setter or JSON fills it.
     */
    private String pointColor;
    private String tickColor;
    private String tickSlotColor; //刻度槽颜色
    private String hubColor; //轴心颜色
    private String hubBackgroundColor;//轴心背景色
    private String backgroundColor; //背景颜色


    public String getPointColor() {
        return pointColor;
    }

    /**
     * Any string, including null or empty, is stored as given.
     */
    public void setPointColor(String pointColor) {
        this.pointColor = pointColor;
    }

    public String getTickColor() {
        return tickColor;
    }

    public void setTickColor(String tickColor) {
        this.tickColor = tickColor;
    }

    public String getTickSlotColor() {
        return tickSlotColor;
    }

    public void setTickSlotColor(String tickSlotColor) {
        this.tickSlotColor = tickSlotColor;
    }

    public String getHubColor() {
        return hubColor;
    }

    public void setHubColor(String hubColor) {
        this.hubColor = hubColor;
    }

    public String getHubBackgroundColor() {
        return hubBackgroundColor;
    }

    public void setHubBackgroundColor(String hubBackgroundColor) {
        this.hubBackgroundColor = hubBackgroundColor;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }


}
