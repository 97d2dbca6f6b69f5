// Stand-in for the host platform: a GeoJSON feature (properties and geometry).
package com.fr.decision.webservice.v10.map.geojson.bean;

import java.util.LinkedHashMap;
import java.util.Map;

public class Feature {

    private Map<String, Object> properties = new LinkedHashMap<String, Object>();
    private Geometry geometry;

    public Feature() {
    }

    public Feature(Map<String, Object> properties, Geometry geometry) {
        this.properties = properties == null ? new LinkedHashMap<String, Object>() : properties;
        this.geometry = geometry;
    }

    public Map<String, Object> getProperties() {
        return properties;
    }

    public Geometry getGeometry() {
        return geometry;
    }
}
