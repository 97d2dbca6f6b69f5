/*
 * Holds one map drill step as a mutable bean. It has a no-argument constructor and a setter for
 * every field, so it can be filled property by property as well as built in one call.
 */
package com.solberix.dashboard.api.bean.chart.chart.map;

/**
 * 地图钻取的目录: the map level (see MapType), the GeoJSON path and the area drilled into.
 */
public class DrillCatalog {

    private int level;
    private String path;
    private String value;

    public DrillCatalog() {
    }

    public DrillCatalog(int level, String path, String value) {
        this.level = level;
        this.path = path;
        this.value = value;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
