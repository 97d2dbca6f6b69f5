// Stand-in for the host platform: the geometry of a GeoJSON feature.
package com.fr.decision.webservice.v10.map.geojson.bean;

import java.util.List;

public class Geometry {

    private String type;
    private Object coordinates;

    public Geometry() {
    }

    public Geometry(String type, Object coordinates) {
        this.type = type;
        this.coordinates = coordinates;
    }

    public String getType() {
        return type;
    }

    public Object getCoordinates() {
        return coordinates;
    }

    /**
     * The centre of the geometry's bounding box as {longitude, latitude}, or null without coordinates.
     */
    public double[] calculateLngLat() {
        double[] box = {Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE};
        if (!collect(coordinates, box)) {
            return null;
        }
        return new double[]{(box[0] + box[2]) / 2, (box[1] + box[3]) / 2};
    }

    private static boolean collect(Object value, double[] box) {
        if (!(value instanceof List)) {
            return false;
        }
        List<?> list = (List<?>) value;
        if (list.size() >= 2 && list.get(0) instanceof Number && list.get(1) instanceof Number) {
            double lng = ((Number) list.get(0)).doubleValue();
            double lat = ((Number) list.get(1)).doubleValue();
            box[0] = Math.min(box[0], lng);
            box[1] = Math.min(box[1], lat);
            box[2] = Math.max(box[2], lng);
            box[3] = Math.max(box[3], lat);
            return true;
        }
        boolean found = false;
        for (Object item : list) {
            found |= collect(item, box);
        }
        return found;
    }
}
