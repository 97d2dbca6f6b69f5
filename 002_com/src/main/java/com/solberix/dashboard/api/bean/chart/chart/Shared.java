/*
 * Carries flags that apply to a whole chart: stamp id, map and big-data switches, animation,
 * mobile mode, dark theme, layout bounds and the data model. Animation defaults to on and every
 * other boolean to off. Two JSON names are set explicitly, and isEnabled is exported as a derived
 * value.
 */
package com.solberix.dashboard.api.bean.chart.chart;

import com.solberix.dashboard.api.bean.chart.data.VanDataModelProvider;
import com.solberix.dashboard.api.bean.widget.chart.Bounds;
import com.fr.third.fasterxml.jackson.annotation.JsonProperty;

public class Shared {
    private String stampId;
    private boolean enableMap = false;
    private boolean bigData = false;
    private boolean animation = true;
    private boolean mobile = false;
    private Bounds bounds;
    private boolean darkTheme = false;
    private VanDataModelProvider data;

    public Bounds getBounds() {
        return bounds;
    }

    public void setBounds(Bounds bounds) {
        this.bounds = bounds;
    }

    public boolean isBigData() {
        return bigData;
    }

    public void setBigData(boolean bigData) {
        this.bigData = bigData;
    }

    public boolean isEnableMap() {
        return enableMap;
    }

    public void setEnableMap(boolean enableMap) {
        this.enableMap = enableMap;
    }

    public String getStampId() {
        return stampId;
    }

    public void setStampId(String stampId) {
        this.stampId = stampId;
    }

    public boolean isDarkTheme() {
        return darkTheme;
    }

    public void setDarkTheme(boolean darkTheme) {
        this.darkTheme = darkTheme;
    }

    /**
     * Serialized as "isMobile" rather than Jackson's default "mobile" for an is-getter.
     */
    @JsonProperty("isMobile")
    public boolean isMobile() {
        return mobile;
    }

    public void setMobile(boolean mobile) {
        this.mobile = mobile;
    }

    /**
     * Derived, with no field or setter behind it. It is exported as "isEnabled" and is always the
     * inverse of mobile, so a mobile chart reports false.
     */
    @JsonProperty("isEnabled")
    public boolean isEnabled() {
        return !isMobile();
    }

    public boolean isAnimation() {
        return animation;
    }

    public void setAnimation(boolean animation) {
        this.animation = animation;
    }

    /**
     * Same provider type that geoms return from getDataModel.
     */
    public VanDataModelProvider getData() {
        return data;
    }

    public void setData(VanDataModelProvider data) {
        this.data = data;
    }
}
