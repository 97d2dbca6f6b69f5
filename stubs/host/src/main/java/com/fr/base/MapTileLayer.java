// Stand-in for the host platform: a GIS tile layer (URL template and attribution).
package com.fr.base;

public class MapTileLayer {

    private String name;
    private String url;
    private String attribution;

    public MapTileLayer() {
    }

    public MapTileLayer(String url, String attribution) {
        this.url = url;
        this.attribution = attribution;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAttribution() {
        return attribution;
    }

    public void setAttribution(String attribution) {
        this.attribution = attribution;
    }
}
