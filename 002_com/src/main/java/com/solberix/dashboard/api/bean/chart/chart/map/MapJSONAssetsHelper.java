package com.solberix.dashboard.api.bean.chart.chart.map;

import com.solberix.dashboard.api.bean.chart.chart.ImageMapConfigBean;
import com.solberix.dashboard.api.bean.chart.chart.MapConfig;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.StringUtils;
import com.fr.base.FRContext;
import com.fr.base.Utils;
import com.fr.decision.webservice.v10.map.geojson.bean.Feature;
import com.fr.decision.webservice.v10.map.geojson.bean.FeatureCollection;
import com.fr.decision.webservice.v10.map.geojson.bean.JSONMapper;
import com.fr.decision.webservice.v10.map.geojson.helper.GEOJSONHelper;
import com.fr.file.filetree.FileNode;
import com.fr.general.ComparatorUtils;
import com.fr.stable.StableUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Finds GeoJSON assets under assets/map/geographic or assets/map/image, and matches chart data
 * names to feature names.
 */
public class MapJSONAssetsHelper {
    public static final String GEO_JSON_DIR_NAME = "map";
    public static final String GEOGRAPHIC_JSON = "geographic";
    public static final String IMAGE_JSON = "image";
    public static final String POINT_JSON_SUFFIX = "-point.json";
    public static final String AREA_JSON_SUFFIX = "-area.json";
    public static final String GEO_JSON_SUFFIX = ".json";
    public static final String ALL_FIELDS = "all";
    public static final String FEATURE_NAME = "name";
    public static final String GEO_ROOT = StableUtils.pathJoin("assets", GEO_JSON_DIR_NAME, GEOGRAPHIC_JSON);
    public static final String IMAGE_ROOT = StableUtils.pathJoin("assets",GEO_JSON_DIR_NAME, IMAGE_JSON);
    private static MapJSONAssetsHelper helper;

    /**
     * Created lazily on first use. Later calls return the same instance.
     */
    public static MapJSONAssetsHelper getInstance() {
        if(helper == null) {
            synchronized (MapJSONAssetsHelper.class) {
                if(helper == null) {
                    helper = new MapJSONAssetsHelper();
                }
            }
        }
        return helper;
    }

    /**
     * Get all the name of GEOJSON
     */
    public String[] getNamesOfGeoJSON(String dirPath, boolean isImageMap) {
        // The set drops duplicate names, so the order of the returned array is not defined.
        Set<String> names = new HashSet<String>();
        dirPath = addGeoJSONSuffix(dirPath);
        JSONMapper json = isImageMap ?GEOJSONHelper.getInstance().getImageGeoJSON(dirPath) : GEOJSONHelper.getInstance().getAreaGeoJSON(dirPath);
        if(json != null) {
            FeatureCollection collection = json.getGeoJSON();
            if(collection != null && collection.getFeatures() != null) {
                Feature[] features = collection.getFeatures();
                for(int i = 0, len = features.length; i < len; i++) {
                    // Features whose name is missing or blank are left out.
                    String name = Utils.objectToString(features[i].getProperties().get(FEATURE_NAME));
                    if(StringUtils.isNotBlank(name)) {
                        names.add(name);
                    }
                }
            }
        }
        return names.toArray(new String[names.size()]);
    }
    
    /**
     * Image maps use only the IMAGE entry. Other maps prefer city, then province, then nation;
     * district is never looked at. A level counts only when it is non-blank and not "all". For
     * example, city "all" and province "p" give "p". If no level is valid, the matching root is
     * returned.
     */
    public static String getEnvResourcePath(Map<Integer, String> subPath, MapType mapType){
        String path = "";
        if(mapType == MapType.IMAGE) {
            path = subPath.get(mapType.getMapType());
            path = isValidPath(path) ? path : StringUtils.EMPTY;
        } else {
            String cityPath = subPath.get(MapType.CITY.getMapType());
            String provincePath = subPath.get(MapType.PROVINCE.getMapType());
            String nationPath = subPath.get(MapType.NATION.getMapType());
            path = isValidPath(cityPath) ? cityPath : path;
            path = isValidPath(path) ? path: provincePath;
            path = isValidPath(path) ? path: (isValidPath(nationPath) ? nationPath : StringUtils.EMPTY);
        }
        return StringUtils.isBlank(path) ? (mapType == MapType.IMAGE ? IMAGE_ROOT : GEO_ROOT) : path;
    }

    /**
     * Depth is the number of path segments beyond GEO_ROOT. For example, GEO_ROOT plus "/a/b"
     * gives 2. Image maps always use level 5.
     */
    public static int getCurrentLevel(String path, MapType mapType) {
        if(mapType == MapType.IMAGE) {
            return MapType.IMAGE.getFeaturePathLevel();
        }
        return StableUtils.pathSplit(path).length - StableUtils.pathSplit(GEO_ROOT).length;
    }

    /**
     * Judge whether the specified path is set and is not ALL_FIELDS
     * @param path path of level
     * @return the bool indicate status of the specified path
     */
    public static boolean isValidPath(String path) {
        return StringUtils.isNotBlank(path)  && !ComparatorUtils.equals(path, ALL_FIELDS);
    }

    public Map<String, Feature> getFeatures(MapConfig config, List<Object> col, boolean isArea) {
        MapType mapType = config.getMapType();
        //key is data name, value is matched feature name
        Map<String, String> match = config.getMatchMap();
        String dirPath = getEnvResourcePath(config.getPath(), mapType);
        //The format of dirPath is GEO_ROOT or dirPath/..../feature, so the level of dirPath is the dir path length/..... 
        int currentLevel = getCurrentLevel(dirPath, mapType);
        //if match's keys don't contain the value, take it as a data name.
        Set<String> keys = match.keySet();
        Set<String> nameSet = new HashSet<String>();

        // Data names found in the match map are replaced by their matched feature name. Other
        // names are used as they are, and blank values are dropped.
        for(Object aCol : col) {
            String name = Utils.objectToString(aCol);
            if(StringUtils.isNotBlank(name)) {
                String dataKey = keys.contains(name) ? match.get(name) : name;
                nameSet.add(dataKey);
            }
        }
        MatchedFeature matched = new MatchedFeature();
        matched.setArea(isArea);
        matched.setDrillCatalog(config.getDrillCatalog());
        matched.setAreaMap(nameSet);
        matched.setMatchMap(getReversedMatch(match));
        // The drill catalog level is compared with the parent directory's level, which is why
        // currentLevel - 1 is passed here, just as readFeatures passes the parent level for each
        // child.
        boolean addAll = addAllFeatures(dirPath, currentLevel - 1, matched);
        readFeatures(dirPath, currentLevel, mapType.getFeaturePathLevel(), matched, addAll);
        return matched.getFeatures();
    }

    /**
     * reverse key and value of the specified map
     * @param match map need to reverse
     * @return the reversed map
     */
    public static Map<String, List<String>> getReversedMatch(Map<String, String> match){
        // Several data names can map to the same feature name, so each feature name collects a
        // list of data names.
        Iterator<String> itr = match.keySet().iterator();
        Map<String, List<String>> reversedMatch = new HashMap<String, List<String>>();
        while(itr.hasNext()) {
            String key = itr.next();
            String value = match.get(key);
            if(!reversedMatch.containsKey(value)) {
                reversedMatch.put(value, new ArrayList<String>());
            }
            reversedMatch.get(value).add(key);
        }
        return reversedMatch;
    }
    
    /**
     * Without a drill catalog this is never true. Otherwise both the path and the level must match
     * exactly.
     */
    public static boolean addAllFeatures(String dirPath, int currentLevel, MatchedFeature matchedFeature) {
        DrillCatalog drillCatalog = matchedFeature.getDrillCatalog();
        if(drillCatalog == null) {
            return false;
        }
        return CompareUtils.isEqual(dirPath, drillCatalog.getPath()) && currentLevel == drillCatalog.getLevel();
    }

    /**
     * accumulate features into the specified array list or map.
     * @param dirPath if the specified matched data match a feature name, use it to construct feature's id
     * @param featureList need been put into the specified array list and map
     * @param matchedFeature array list and map
     * @param addAll The flag of adding all points in the current directory to the map, true means adding all
     */
    public static void addFeatures(String dirPath, List<Feature> featureList, MatchedFeature matchedFeature, boolean addAll) {

        Map<String, List<String>> matchMap = matchedFeature.getMatchMap();
        Set<String> areaMap = matchedFeature.getAreaMap();
        Map<String, Feature> features = matchedFeature.getFeatures();
        // Features are staged here and committed only if addAll was already true or at least one
        // feature in this file matched the data. A file with no matches contributes nothing unless
        // its directory is being drilled.
        Map<String, Feature> tmpMap = new HashMap<String, Feature>();
        for(Feature feature : featureList) {
            String name = Utils.objectToString(feature.getProperties().get(FEATURE_NAME));
            if(StringUtils.isNotBlank(name)) {
                // The id is the feature name joined to the file path, so the same name in
                // different files gives different ids.
                String id = StableUtils.pathJoin(dirPath, name);
                List<String> keys = new ArrayList<String>();
                keys.add(name);
                // A match on the full id or on the bare name both count. On an id match the
                // feature is stored under every data name mapped to it; otherwise it is stored
                // under its own name.
                if(areaMap.contains(id) || areaMap.contains(name)) {
                    addAll = true;
                    keys = areaMap.contains(id) ? matchMap.get(id) : keys;
                }
                for(String key : keys) {
                    tmpMap.put(key, feature);
                }
            }
        }
        if(addAll) {
            features.putAll(tmpMap);
        }
    }
    
    /**
     * Reads features when at maxLevel, walks child nodes when below it, and does nothing when
     * above it. Plain files are followed only on the last step down; directories are followed at
     * any depth.
     */
    private void readFeatures(String dirPath, int currentLevel, int maxLevel,  MatchedFeature matchedFeature, boolean addAll) {
        if(currentLevel == maxLevel) {
            List<Feature> featureList = getFeatures(dirPath, matchedFeature.isArea());
            addFeatures(dirPath, featureList, matchedFeature, addAll);
        } else if(currentLevel < maxLevel) {
            FileNode[] fileNodes = FRContext.getFileNodes().list(dirPath);
            for(FileNode node : fileNodes) {
                if(node.isDirectory() || maxLevel == currentLevel + 1) {
                    // Suffixes are removed so the path can be compared with the drill path, and
                    // ".json" is added back when the file is read.
                    String name = removeSuffix(node.getEnvPath());
                    // Once addAll is true, it stays true for the whole subtree.
                    boolean addAll2 = addAll || addAllFeatures(name, currentLevel, matchedFeature);
                    readFeatures(name, currentLevel + 1, maxLevel, matchedFeature, addAll2);
                }
            }
        }
    }

    /**
     * Get the area features (isArea) or the point features (!isArea) in geojson.
     */
    public List<Feature> getFeatures(String dirPath, boolean isArea) {
        // An unreadable or missing file gives an empty list.
        JSONMapper json = GEOJSONHelper.getInstance().getGeoJSON(addGeoJSONSuffix(dirPath)) ;
        Feature[] features = new Feature[0];
        if(json != null && json.getGeoJSON() != null) {
            features = json.getGeoJSON().getFeatures();
        }
        List<Feature> result = new ArrayList<Feature>();
        for(int i = 0, len = features.length; i < len; i++) {
            Feature feature = features[i];
            if(feature.getGeometry() == null) {
                continue;
            }
            // Area mode keeps features that are not points; point mode keeps only point features.
            if((isArea ^ isPointGeometry(feature))){
                result.add(feature);
            }
        }
        return result;
    }

    /**
     * Check out the feature is point geometry or not.
     */
    private static boolean isPointGeometry(Feature feature) {
        // A feature counts as a point when its geometry yields a longitude and latitude.
        return feature != null && feature.getGeometry() != null && feature.getGeometry().calculateLngLat() != null;
    }

    /**
     * If map type is image, you only need to calculate the value stored in the attachId and image width and height
     */
    public ImageMapConfigBean getPreviewBackgroundImage(Map<Integer, String> path) {
        String imagePath = path.get(MapType.IMAGE.getMapType()) + GEO_JSON_SUFFIX;
        JSONMapper json = GEOJSONHelper.getInstance().getGeoJSON(imagePath);
        // No GeoJSON at the image path means no preview.
        if(json == null){
            return null;
        }
        String attachId = json.getEmbID();
        return ImageMapConfigBean.create(attachId, json.getImageWidth(), json.getImageHeight(), 0);
    }

    /**
     * remove suffix in json path, the regular path, '-point.json', '-area.json' and '.json'
     * 
     * @param name the file path need to remove the suffix
     * @return the path without suffix
     */
    public static String removeSuffix(String name) {
        // Longer suffixes go first; removing ".json" first would leave "-point" or "-area" behind.
        // For example, "x/a-point.json" becomes "x/a". Every occurrence is removed, not only the
        // ending.
        name = name.replace(POINT_JSON_SUFFIX, StringUtils.EMPTY);
        name = name.replace(AREA_JSON_SUFFIX, StringUtils.EMPTY);
        name = name.replace(GEO_JSON_SUFFIX, StringUtils.EMPTY);
        return name;
    }

    /**
     * append GEO_JSON_SUFFIX if name does not contain it
     */
    private static String addGeoJSONSuffix(String name) {
        // This checks containment, not the ending, so a path that contains ".json" anywhere is
        // left as it is.
        if(StringUtils.contains(name, GEO_JSON_SUFFIX)) {
            return name;
        } else {
            return name + GEO_JSON_SUFFIX;
        }
    }
}
