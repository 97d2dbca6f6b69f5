/*
 * Map levels from none through nation, province, city and district to image, each with an integer
 * code. The code also serves as the feature path level, and the directory level is one below it.
 * parse turns a code back into its constant and returns NONE for any unknown code.
 */
package com.solberix.dashboard.api.bean.chart.chart.map;

public enum  MapType {
    //default type is none
    NONE(0),
    NATION(1),
    PROVINCE(2),
    CITY(3),
    DISTRICT(4),
    IMAGE(5);
    
    
    private int mapType = 0;

    public int getMapType() {
        return mapType;
    }
    
    /**
     * The level of get features. compare with getDirectoryPathLevel. 
     */
    public int getFeaturePathLevel() {
        return mapType;
    }

    public int getDirectoryPathLevel() {
        return getFeaturePathLevel() - 1;
    }
    
    MapType(int mapType){
        this.mapType = mapType;
    }

    public static MapType parse(int mapType) {
        for(MapType type : MapType.values()) {
            if(type.getMapType() == mapType) {
                return type;
            }
        }
        return NONE;
    }
}
