/*
 * Derives longitude and latitude columns for the first geom of a map chart. lnglat either copies
 * two measure fields straight into "lng" and "lat" columns, or resolves the x-facet geo column to
 * GeoJSON features through MapJSONAssetsHelper. Area maps keep those features on the MapConfig.
 * Point maps turn each feature's geometry into a coordinate pair per row. When no row resolves and
 * the chart is inside a drill, the map centre is taken from the drilled region instead.
 */
package com.solberix.dashboard.api.bean.chart.cal.position;

import com.solberix.dashboard.api.bean.chart.cal.data.Data;
import com.solberix.dashboard.api.bean.chart.chart.MapConfig;
import com.solberix.dashboard.api.bean.chart.chart.VanChart;
import com.solberix.dashboard.api.bean.chart.chart.map.DrillCatalog;
import com.solberix.dashboard.api.bean.chart.chart.map.LatLng;
import com.solberix.dashboard.api.bean.chart.chart.map.MapJSONAssetsHelper;
import com.solberix.dashboard.api.bean.chart.chart.map.MapType;
import com.solberix.dashboard.api.bean.chart.data.VanDataModelProvider;
import com.solberix.dashboard.api.bean.chart.grammar.facet.Facet;
import com.solberix.dashboard.api.bean.chart.grammar.geom.Geom;
import com.solberix.dashboard.api.bean.chart.grammar.geom.GeomType;
import com.solberix.dashboard.api.bean.chart.style.Field;
import com.solberix.dashboard.api.bean.chart.style.FieldType;
import com.fr.base.Utils;
import com.fr.decision.webservice.v10.map.geojson.bean.Feature;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GeoPosition {

    /**
     * Only geom index 0 is processed. The direct path needs both geo fields to be measures; if
     * either is not, the x-facet field alone is treated as the place-name column.
     */
    public static void lnglat(VanChart chart) {
        MapConfig config = chart.getMapConfig();
        Facet facetX = chart.getFacetX();
        Facet facetY = chart.getFacetY();
        Field xGeoField = facetX.getGeoField();
        Field yGeoField = facetY.getGeoField();
        Geom geom = chart.getGeoms()[0];
        VanDataModelProvider dataModel = geom.getDataModel();
        if (xGeoField.isMeasure() && yGeoField.isMeasure()) {
            dataModel.addCol(new Field("lng", FieldType.MEASURE), dataModel.getColById(xGeoField.getId()));
            dataModel.addCol(new Field("lat", FieldType.MEASURE), dataModel.getColById(yGeoField.getId()));
        } else {
            List<Object> col = dataModel.getColById(xGeoField.getId());
            boolean isArea = geom.getType() == GeomType.AREA_MAP;
            Map<String, Feature> features = MapJSONAssetsHelper.getInstance().getFeatures(config, col, isArea);
            if (isArea) {
                config.setFeatures(features);
            } else {
                boolean hasValidLatlng = calcLatlngDataForPointMap(dataModel, col, features);
                // Recentring on the drill region happens only when not one row produced a
                // coordinate.
                if (!hasValidLatlng && config.getDrillCatalog() != null) {
                    setDrillPointMapCenter(config);
                }
            }
        }
    }

    /**
     * Builds lng and lat lists with one entry per value of col, in the same order, so they stay
     * aligned row by row with the other columns. A name with no matching feature, or a feature
     * without geometry, gets the "-" placeholder in both lists. Returns true if at least one row
     * resolved.
     */
    public static boolean calcLatlngDataForPointMap(VanDataModelProvider dataModel, List<Object> col, Map<String, Feature> features) {
        List<Object> lng = new ArrayList<>();
        List<Object> lat = new ArrayList<>();
        boolean hasValidLngLat = false;
        for (Object value : col) {
            String originName = Utils.objectToString(value);
            double[] lnglat = null;
            if (features.containsKey(originName)) {
                Feature feature = features.get(originName);
                if (feature != null && feature.getGeometry() != null) {
                    lnglat = feature.getGeometry().calculateLngLat();
                }
            }
            if (lnglat == null) {
                lng.add(Data.NULL_VALUE);
                lat.add(Data.NULL_VALUE);
                continue;
            }
            hasValidLngLat = true;
            // calculateLngLat gives longitude at index 0 and latitude at index 1.
            lng.add(lnglat[0]);
            lat.add(lnglat[1]);
        }

        dataModel.addCol(new Field("lng", FieldType.MEASURE), lng);
        dataModel.addCol(new Field("lat", FieldType.MEASURE), lat);

        return hasValidLngLat;
    }

    /**
     * Resolves the single drilled region by building a temporary MapConfig. Its map type is parsed
     * from the drill level, it reuses the current path, and its match map has the drill value as
     * the only key. That value is also passed to getFeatures as the only column entry.
     */
    private static void setDrillPointMapCenter(MapConfig config) {
        MapConfig newConf = new MapConfig();
        DrillCatalog catalog = config.getDrillCatalog();
        MapType drillType = MapType.parse(catalog.getLevel());
        String value = catalog.getValue();
        String path = catalog.getPath();
        newConf.setMapType(drillType);
        newConf.setPath(config.getPath());
        Map<String, String> matched = new HashMap<>();
        matched.put(value, path);
        newConf.setMatchMap(matched);

        List<Object> col = Arrays.asList((Object) value);
        Map<String, Feature> features = MapJSONAssetsHelper.getInstance().getFeatures(newConf, col, false);

        LatLng center = null;
        if (features.containsKey(value)) {
            Feature feature = features.get(value);
            if (feature != null && feature.getGeometry() != null) {
                double[] lngLat = feature.getGeometry().calculateLngLat();
                // LatLng takes latitude first, so the pair is swapped.
                center = new LatLng(lngLat[1], lngLat[0]);
            }
        }

        // If nothing resolved, any centre already on the config is left unchanged.
        if (center != null) {
            config.setCenter(center);
        }
    }

}
