// Stand-in for the host platform: a map file: its GeoJSON, and for an image map the attachment id and size of
// the image.
package com.fr.decision.webservice.v10.map.geojson.bean;

public class JSONMapper {

    private final FeatureCollection geoJSON;
    private final String embID;
    private final int imageWidth;
    private final int imageHeight;

    public JSONMapper(FeatureCollection geoJSON, String embID, int imageWidth, int imageHeight) {
        this.geoJSON = geoJSON;
        this.embID = embID;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }

    public FeatureCollection getGeoJSON() {
        return geoJSON;
    }

    public String getEmbID() {
        return embID;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }
}
