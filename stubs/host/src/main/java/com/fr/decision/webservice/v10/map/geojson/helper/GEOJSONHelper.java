// Stand-in for the host platform: reads the map files (GeoJSON) under the workspace, or from the class path,
// and keeps them once read.
package com.fr.decision.webservice.v10.map.geojson.helper;

import com.fr.decision.webservice.v10.map.geojson.bean.Feature;
import com.fr.decision.webservice.v10.map.geojson.bean.FeatureCollection;
import com.fr.decision.webservice.v10.map.geojson.bean.Geometry;
import com.fr.decision.webservice.v10.map.geojson.bean.JSONMapper;
import com.fr.log.FineLoggerFactory;
import com.fr.third.fasterxml.jackson.databind.ObjectMapper;
import com.fr.workspace.WorkContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GEOJSONHelper {

    private static final GEOJSONHelper INSTANCE = new GEOJSONHelper();

    private final Map<String, JSONMapper> cache = new ConcurrentHashMap<String, JSONMapper>();

    public static GEOJSONHelper getInstance() {
        return INSTANCE;
    }

    /**
     * The map file at the path (workspace relative, else class path), null when missing or unreadable.
     */
    public JSONMapper getGeoJSON(String path) {
        if (path == null) {
            return null;
        }
        JSONMapper mapper = cache.get(path);
        if (mapper == null) {
            mapper = read(path);
            if (mapper != null) {
                cache.put(path, mapper);
            }
        }
        return mapper;
    }

    public JSONMapper getImageGeoJSON(String path) {
        return getGeoJSON(path);
    }

    public JSONMapper getAreaGeoJSON(String path) {
        return getGeoJSON(path);
    }

    @SuppressWarnings("unchecked")
    private JSONMapper read(String path) {
        InputStream in = null;
        try {
            File file = new File(WorkContext.getCurrent().getPath(), path);
            if (file.isFile()) {
                in = new FileInputStream(file);
            } else {
                in = GEOJSONHelper.class.getResourceAsStream(path.startsWith("/") ? path : "/" + path);
            }
            if (in == null) {
                return null;
            }
            Map<String, Object> root = new ObjectMapper().readValue(in, Map.class);
            if (root.get("geoJSON") instanceof Map) {
                return new JSONMapper(toCollection((Map<String, Object>) root.get("geoJSON")), (String) root.get("embID"),
                        toInt(root.get("imageWidth")), toInt(root.get("imageHeight")));
            }
            return new JSONMapper(toCollection(root), null, 0, 0);
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error("cannot read map file " + path + ": " + e.getMessage(), e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignore) {
                    // closing quietly
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static FeatureCollection toCollection(Map<String, Object> json) {
        List<Feature> features = new ArrayList<Feature>();
        Object list = json.get("features");
        if (list instanceof List) {
            for (Object item : (List<?>) list) {
                if (item instanceof Map) {
                    Map<String, Object> feature = (Map<String, Object>) item;
                    Geometry geometry = null;
                    if (feature.get("geometry") instanceof Map) {
                        Map<String, Object> g = (Map<String, Object>) feature.get("geometry");
                        geometry = new Geometry((String) g.get("type"), g.get("coordinates"));
                    }
                    features.add(new Feature((Map<String, Object>) feature.get("properties"), geometry));
                }
            }
        }
        return new FeatureCollection(features.toArray(new Feature[0]));
    }

    private static int toInt(Object value) {
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }
}
