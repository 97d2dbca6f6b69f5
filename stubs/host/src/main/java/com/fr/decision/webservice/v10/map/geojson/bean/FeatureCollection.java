// Stand-in for the host platform: a GeoJSON feature collection.
package com.fr.decision.webservice.v10.map.geojson.bean;

public class FeatureCollection {

    private Feature[] features = new Feature[0];

    public FeatureCollection() {
    }

    public FeatureCollection(Feature[] features) {
        this.features = features;
    }

    public Feature[] getFeatures() {
        return features;
    }
}
