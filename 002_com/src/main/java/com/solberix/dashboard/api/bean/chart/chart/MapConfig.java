/*
 * Holds a chart's map settings: tile layer, zoom limits, region matching and path data, resolved
 * GeoJSON features, an optional image background, drill state and centre. setPath also looks up a
 * preview background image, and having one puts the config into image-map mode. That mode forces
 * zoom to 0 and drops the tile-specific zoom limits. getCrs returns the image coordinate system
 * only when the map type is also IMAGE. GeoPosition fills features and center once the data is
 * computed. The properties listed in the annotation are kept out of JSON.
 */
package com.solberix.dashboard.api.bean.chart.chart;

import com.solberix.dashboard.api.bean.chart.chart.map.CRS;
import com.solberix.dashboard.api.bean.chart.chart.map.DrillCatalog;
import com.solberix.dashboard.api.bean.chart.chart.map.LatLng;
import com.solberix.dashboard.api.bean.chart.chart.map.MapJSONAssetsHelper;
import com.solberix.dashboard.api.bean.chart.chart.map.MapType;
import com.solberix.dashboard.api.bean.chart.style.Field;
import com.fr.base.MapLayerConf;
import com.fr.base.MapTileLayer;
import com.fr.decision.webservice.v10.map.geojson.bean.Feature;
import com.fr.general.ComparatorUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fr.third.fasterxml.jackson.annotation.JsonInclude;

import java.util.HashMap;
import java.util.Map;

@JsonIgnoreProperties(value = {"featureUrl", "areaMap", "matchMap", "mapType", "path"})
public class MapConfig {
    private static final String GAO_DE_URL = "http://webrd01.is.autonavi.com/appmaptile?lang=zh_cn&size=1&scale=1&style=8&x={x}&y={y}&z={z}";
    private static final String GAO_DE_ATTR = "<a><img src=\"http://webapi.amap.com/theme/v1.3/mapinfo_05.png\" width=\"67\" height=\"16\">&copy; 2016 AutoNavi</a>";
    private static final String DARK_BLUE_URL = "http://map.geoq.cn/ArcGIS/rest/services/ChinaOnlineStreetPurplishBlue/MapServer/tile/{z}/{y}/{x}";
    private static final String DARK_BLUE_ATTR = "&copy; <a href=\"http://www.mapbox.com/tos/\">Mapbox</a> &copy; <a href=\"http://osm.org/copyright\">OpenStreetMap</a> Improve this map";
    // Shared static tile layers. layer defaults to LIGHT_GIS, and getAutoGisUrl picks between the
    // two by its dark flag.
    private static final MapTileLayer LIGHT_GIS = new MapTileLayer(GAO_DE_URL, GAO_DE_ATTR);
    private static final MapTileLayer DARK_GIS = new MapTileLayer(DARK_BLUE_URL, DARK_BLUE_ATTR);

    // The full zoom range is 0 to 18. The minimum is raised to 3 for the GAO_DE_URL layer, and the
    // maximum is capped at 16 for the DARK_BLUE_URL layer.
    private static final int MIN_ZOOM = 0;
    private static final int MAX_ZOOM = 18;
    private static final int GAO_DE_MIN_ZOOM = 3;
    private static final int DARK_BLUE_MAX_ZOOM = 16;
    private static final int DEFAULT_ZOOM = 5;
    private static final int IMAGE_MAP_ZOOM = 0;

    // Left out of the JSON output when null.
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private MapTileLayer layer = LIGHT_GIS;
    // When false, getMinZoom and getMaxZoom ignore the layer and return the full 0 to 18 range.
    private boolean gisValid = true;

    // Maps region names to paths. GeoPosition fills a fresh one with a single drill value when
    // recentring.
    private Map<String, String> matchMap = new HashMap<String, String>();
    private boolean areaMap;
    private MapType mapType = MapType.NONE;
    private Map<Integer, String> path = new HashMap<Integer, String>();
    private Map<String, Feature> features = new HashMap<String, Feature>();
    private int zoom = DEFAULT_ZOOM;
    private String zoomInTitle;
    private String zoomOutTitle;
    private Field geoField;
    private ImageMapConfigBean imageBackground;
    private DrillCatalog drillCatalog;
    private LatLng center;

    public Field getGeoField() {
        return geoField;
    }

    public void setGeoField(Field geoField) {
        this.geoField = geoField;
    }

    // Image maps report zoom 0 whatever was set. The stored value is kept and is returned again
    // once imageBackground is null.
    public int getZoom() {
        return isImageMap() ? IMAGE_MAP_ZOOM : zoom;
    }

    public void setZoom(int zoom) {
        this.zoom = zoom;
    }

    public Map<Integer, String> getPath() {
        return path;
    }

    // Replacing the path recomputes imageBackground from the helper. A background set earlier
    // through setImageBackground is therefore overwritten by whatever the new path yields.
    public void setPath(Map<Integer, String> path) {
        this.path = path;
        this.imageBackground = MapJSONAssetsHelper.getInstance().getPreviewBackgroundImage(path);
    }

    public MapType getMapType() {
        return mapType;
    }

    public void setMapType(MapType type) {
        this.mapType = type;
    }

    public boolean isAreaMap() {
        return areaMap;
    }

    public void setAreaMap(boolean areaMap) {
        this.areaMap = areaMap;
    }

    // Example: map type IMAGE with no background still gives EARTH, and a background with map type
    // NONE also gives EARTH.
    public CRS getCrs() {
        return mapType == MapType.IMAGE && imageBackground != null ? CRS.IMAGE : CRS.EARTH;
    }

    public Map<String, String> getMatchMap() {
        return matchMap;
    }

    public void setMatchMap(Map<String, String> matchMap) {
        this.matchMap = matchMap;
    }

    public Map<String, Feature> getFeatures() {
        return features;
    }

    public void setFeatures(Map<String, Feature> features) {
        this.features = features;
    }

    public boolean isGisValid() {
        return gisValid;
    }

    public void setGisValid(boolean gisValid) {
        this.gisValid = gisValid;
    }

    public static MapTileLayer getAutoGisUrl(boolean dark) {
        return dark ? DARK_GIS : LIGHT_GIS;
    }

    // Casts whatever MapLayerConf holds under that name to MapTileLayer.
    public static MapTileLayer getGisUrlByName(String name) {
        MapLayerConf config = MapLayerConf.getInstance();
        return (MapTileLayer) config.getMapLayer(name);
    }

    public MapTileLayer getLayer() {
        return layer;
    }

    public void setLayer(MapTileLayer layer) {
        this.layer = layer;
    }

    public String getZoomInTitle() {
        return zoomInTitle;
    }

    public void setZoomInTitle(String zoomInTitle) {
        this.zoomInTitle = zoomInTitle;
    }

    public String getZoomOutTitle() {
        return zoomOutTitle;
    }

    public void setZoomOutTitle(String zoomOutTitle) {
        this.zoomOutTitle = zoomOutTitle;
    }

    // Matching is on the exact URL string. A valid, non-image config on LIGHT_GIS gives 3. The
    // same config with an image background, or a layer with any other URL, gives 0.
    public int getMinZoom() {
        boolean gaoDeTileLayer = gisValid && !isImageMap() && ComparatorUtils.equals(layer.getUrl(), GAO_DE_URL);
        return gaoDeTileLayer ? GAO_DE_MIN_ZOOM : MIN_ZOOM;
    }

    // Mirrors getMinZoom. Only a valid, non-image config on the DARK_BLUE_URL layer is capped at
    // 16; every other case allows 18.
    public int getMaxZoom() {
        boolean darkBlueTileLayer = gisValid && !isImageMap() && ComparatorUtils.equals(layer.getUrl(), DARK_BLUE_URL);
        return darkBlueTileLayer ? DARK_BLUE_MAX_ZOOM : MAX_ZOOM;
    }

    // Image-map mode depends only on imageBackground being set, not on mapType.
    public boolean isImageMap() {
        return imageBackground != null;
    }

    public ImageMapConfigBean getImageBackground() {
        return imageBackground;
    }

    public void setImageBackground(ImageMapConfigBean imageBackground) {
        this.imageBackground = imageBackground;
    }

    public DrillCatalog getDrillCatalog() {
        return drillCatalog;
    }

    public void setDrillCatalog(DrillCatalog drillCatalog) {
        this.drillCatalog = drillCatalog;
    }

    public LatLng getCenter() {
        return center;
    }

    public void setCenter(LatLng center) {
        this.center = center;
    }
}
