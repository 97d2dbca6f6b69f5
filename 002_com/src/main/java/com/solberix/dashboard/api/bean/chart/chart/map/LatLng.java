/*
 * Holds a latitude and longitude pair that no public member can change after construction, so the
 * shared DEFAULT instance can be handed to many callers. toString prints the pair as (lat, lng),
 * for example (0.0, 0.0).
 */
package com.solberix.dashboard.api.bean.chart.chart.map;

/**
 * 经纬度
 */
public class LatLng {

    private double lat;
    private double lng;

    /**
     * The default map center: latitude 0, longitude 0.
     */
    public static final LatLng DEFAULT = new LatLng(0, 0);

    public LatLng(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    @Override
    public String toString() {
        return "(" + lat + ", " + lng + ")";
    }

}
