/*
 * Rectangular geographic bounds given by a south-west and a north-east corner. Static helpers
 * merge many bounds into one enclosing box and find a box's midpoint. WORLD_BOUNDS spans the full
 * longitude and latitude ranges and stands in for an empty list.
 */
package com.solberix.dashboard.api.bean.chart.chart.map;

import java.util.List;

/**
 * Define locations in geocoordinates by rectangular bounds
 */
public class LatLngBounds {
    // longitude range: -180 ~ 180
    public static double WEST = -180.0;
    public static double EAST = 180.0;
    // latitude range: -90 ~ 90
    public static double NORTH = 90.0;
    public static double SOUTH = -90.0;
    /**
     * Static fields initialize in textual order, so the four edge values above are already set
     * when this is built.
     */
    public static final LatLngBounds WORLD_BOUNDS = new LatLngBounds(new LatLng(SOUTH, WEST), new LatLng(NORTH, EAST));

    private LatLng southWest;
    private LatLng northEast;

    public LatLngBounds() {
    }

    public LatLngBounds(LatLng southWest, LatLng northEast){
        this.southWest = southWest;
        this.northEast = northEast;
    }

    public LatLng getSouthWest() {
        return southWest;
    }

    public void setSouthWest(LatLng southWest) {
        this.southWest = southWest;
    }

    public LatLng getNorthEast() {
        return northEast;
    }

    public void setNorthEast(LatLng northEast) {
        this.northEast = northEast;
    }

    /**
     * get minimum bounds which include all specified bounds
     * @param list bounds
     * @return bounding bounds
     */
    public static LatLngBounds getBoundingBounds(List<LatLngBounds> list) {
        // With no bounds to merge, the whole world is returned rather than an inverted box.
        if(list.isEmpty()) {
            return WORLD_BOUNDS;
        }
        // The running extremes start inverted so the first bounds replaces all four. For example,
        // a single bounds from (10, 20) to (30, 40) comes back unchanged.
        double south = NORTH, west = EAST;
        double north = SOUTH, east = WEST;
        for(int i = 0, len = list.size(); i < len; i++) {
            LatLngBounds bounds = list.get(i);
            LatLng southWest = bounds.getSouthWest();
            LatLng northEast = bounds.getNorthEast();
            south = Math.min(south, southWest.getLat());
            west = Math.min(west, southWest.getLng());
            north = Math.max(north, northEast.getLat());
            east = Math.max(east, northEast.getLng());
        }
        return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
    }

    /**
     * get build in LatLng bounds center
     * @param bounds latLng bundle
     * @return midpoint of this bounds
     */
    public static LatLng getCenter(LatLngBounds bounds) {
        if(bounds == null) {
            // A null bounds falls back to the default point instead of throwing.
            return LatLng.DEFAULT;
        }
        LatLng southWest = bounds.getSouthWest();
        LatLng northEast = bounds.getNorthEast();
        // Each coordinate is the plain mean of the two corners; south 10 and north 30 give a
        // latitude of 20.
        double lat = (southWest.getLat() + northEast.getLat()) / 2;
        double lng = (southWest.getLng() + northEast.getLng()) / 2;
        return new LatLng(lat, lng);
    }
}
