/*
 * Coordinate systems for map charts. Jackson writes each constant as its code string: "Simple" for
 * image maps and "EPSG3857" for geographic maps.
 */
package com.solberix.dashboard.api.bean.chart.chart.map;

import com.fr.third.fasterxml.jackson.annotation.JsonValue;

public enum CRS {
    //图片用简单平面坐标系
    IMAGE("Simple"),
    //经纬度地图用经纬度坐标系
    EARTH("EPSG3857");
    private String crs;

    CRS(String crs){
        this.crs = crs;
    }
    @JsonValue
    public String getType() {
        return crs;
    }
}
