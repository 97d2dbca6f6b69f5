/*
 * Builds map listings and preview feature sets by walking the map asset directories through the
 * file-node service. getPreviewGeometries resolves a geographic field's path to a starting
 * directory and depth. readPreViewFeatures then recurses down to the feature level and keeps the
 * features whose directory-joined name is among the field's data values, plus every
 * MultiLineString feature. getMapFolderEntries and getMapGeometries fill MapNodeBean lists: image
 * maps use flat listings, and other maps use getMapNode's layer-bounded recursion. The only state
 * shared across calls is the lazily created singleton.
 */
package com.solberix.dashboard.api.chart.map;

import com.solberix.dashboard.api.bean.chart.chart.ImageMapConfigBean;
import com.solberix.dashboard.api.bean.chart.chart.MapNodeBean;
import com.solberix.dashboard.api.bean.chart.chart.PreviewGeometriesInfoBean;
import com.solberix.dashboard.api.bean.chart.chart.map.MapJSONAssetsHelper;
import com.solberix.dashboard.api.bean.chart.chart.map.MapType;
import com.solberix.dashboard.api.bean.widget.chart.MapConfigBean;
import com.solberix.dashboard.api.bean.widget.field.GeographicBean;
import com.solberix.utils.StringUtils;
import com.fr.base.FRContext;
import com.fr.base.Utils;
import com.fr.decision.webservice.v10.map.geojson.bean.Feature;
import com.fr.file.filetree.FileNode;
import com.fr.stable.StableUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GeographicMatchHelper {

    /**
     * Geometry type whose features go into a preview without any name matching.
     */
    private static final String TEN_SECTION_LINE_TYPE = "MultiLineString";

    /**
     * Created on first use by getInstance, with the null check repeated inside the class lock.
     */
    private static GeographicMatchHelper helper;

    public static GeographicMatchHelper getInstance() {
        if (helper == null) {
            synchronized (GeographicMatchHelper.class) {
                if (helper == null) {
                    helper = new GeographicMatchHelper();
                }
            }
        }
        return helper;
    }

    /**
     * The values of the field's data map are the keys to keep, and the path and level choose where
     * the walk starts and how deep it is.
     */
    public PreviewGeometriesInfoBean getPreviewGeometries(GeographicBean geo) throws Exception {
        MapType mapType = MapType.parse(geo.getLevel());
        Map<Integer, String> path = geo.getPath();
        Map<String, String> match = geo.getData();

        String dirPath = MapJSONAssetsHelper.getEnvResourcePath(path, mapType);
        int currentLevel = MapJSONAssetsHelper.getCurrentLevel(dirPath, mapType);
        List<Feature> features = new ArrayList<>();
        // A set makes each feature lookup a hash check, and duplicate data values collapse into
        // one key.
        Set<String> matchedKey = new HashSet<>(match.values());
        readPreViewFeatures(dirPath, currentLevel, mapType.getFeaturePathLevel(), matchedKey, features);
        ImageMapConfigBean previewBackgroundImage = MapJSONAssetsHelper.getInstance()
                .getPreviewBackgroundImage(geo.getPath());
        return PreviewGeometriesInfoBean.create(previewBackgroundImage, features);
    }

    /**
     * currentLevel counts depth below the start; at maxLevel the features of dirPath are filtered,
     * otherwise each child is listed and recursed into one level deeper.
     */
    private void readPreViewFeatures(String dirPath, int currentLevel, int maxLevel,
                                     Set<String> matchedKey, List<Feature> features) {
        // Stripping the suffix lets a file path reached from the loop below act as the feature
        // source, and it gives the prefix that match keys are built from.
        dirPath = MapJSONAssetsHelper.removeSuffix(dirPath);
        if (currentLevel == maxLevel) {
            List<Feature> featureList = MapJSONAssetsHelper.getInstance().getFeatures(dirPath, true);
            for (Feature feature : featureList) {
                // Line features are added before the name check, so they appear whether or not
                // they were matched.
                if (TEN_SECTION_LINE_TYPE.equals(feature.getGeometry().getType())) {
                    features.add(feature);
                    continue;
                }
                String name = Utils.objectToString(feature.getProperties().get("name"));
                // A feature with a blank name can never match a key.
                if (StringUtils.isNotBlank(name)) {
                    String id = StableUtils.pathJoin(dirPath, name);
                    if (matchedKey.contains(id)) {
                        features.add(feature);
                    }
                }
            }
            return;
        }
        FileNode[] fileNodes = FRContext.getFileNodes().list(dirPath);
        for (FileNode node : fileNodes) {
            // Directories are always descended, but files only when the next level is the feature
            // level, so a file one level above it is read as a feature source.
            if (node.isDirectory() || maxLevel == currentLevel + 1) {
                readPreViewFeatures(node.getEnvPath(), currentLevel + 1, maxLevel, matchedKey, features);
            }
        }
    }

    /**
     * Image maps list their leaf files under the image root; other maps stop at the directory
     * level with isGeometry false, yielding directory nodes plus file names at the last layer.
     */
    public MapNodeBean[] getMapFolderEntries(MapConfigBean config) throws Exception {
        List<MapNodeBean> nodes = new ArrayList<>();
        MapType mapType = MapType.parse(config.getLevel());
        if (mapType == MapType.IMAGE) {
            // 图片地图的叶子节点在图片地图目录下, 需要特殊处理.
            addImageMapFolderEntries(MapJSONAssetsHelper.IMAGE_ROOT, nodes);
        } else {
            getMapNode(MapJSONAssetsHelper.GEO_ROOT, 0, mapType.getDirectoryPathLevel(), false, nodes);
        }
        return nodes.toArray(new MapNodeBean[nodes.size()]);
    }

    /**
     * Recurses into subdirectories first, then adds one node per distinct file name in this
     * directory. Because ".json" is removed, "x.json" and "x" merge into one entry.
     */
    private void addImageMapFolderEntries(String dirPath, List<MapNodeBean> nodes) throws Exception {
        FileNode[] fileNodes = FRContext.getFileNodes().list(dirPath);
        Set<String> names = new HashSet<>();
        for (FileNode node : fileNodes) {
            if (node.isDirectory()) {
                addImageMapFolderEntries(node.getEnvPath(), nodes);
            } else {
                String name = node.getName().replace(".json", "");
                names.add(name);
            }
        }
        for (String name : names) {
            String id = StableUtils.pathJoin(dirPath, name);
            // The joined path serves as both the node id and its last argument.
            nodes.add(MapNodeBean.create(id, dirPath, name, id));
        }
    }

    /**
     * Resolves the district directory; image maps read geometry names from it directly, and other
     * maps recurse to the feature level with isGeometry true.
     */
    public MapNodeBean[] getMapGeometries(MapConfigBean config) throws Exception {
        List<MapNodeBean> nodes = new ArrayList<>();
        MapType mapType = MapType.parse(config.getLevel());
        String dirPath = MapJSONAssetsHelper.getEnvResourcePath(config.getDistrict(), mapType);
        int currentLevel = MapJSONAssetsHelper.getCurrentLevel(dirPath, mapType);
        if (mapType == MapType.IMAGE) {
            addGeometryNodes(dirPath, nodes, true);
        } else {
            getMapNode(dirPath, currentLevel, mapType.getFeaturePathLevel(), true, nodes);
        }
        return nodes.toArray(new MapNodeBean[0]);
    }

    private void addGeometryNodes(String dirPath, List<MapNodeBean> nodes, boolean isImageMap) {
        String[] names = MapJSONAssetsHelper.getInstance().getNamesOfGeoJSON(dirPath, isImageMap);
        for (String name : names) {
            String id = StableUtils.pathJoin(dirPath, name);
            nodes.add(MapNodeBean.create(id, dirPath, name, id));
        }
    }

    /**
     * Below maxLayer, each subdirectory becomes a node and is recursed into, and with isGeometry
     * files are recursed into as well. At maxLayer, geometry mode lists the names of the GeoJSON
     * features and folder mode lists file names without the suffix. Layers past maxLayer add
     * nothing.
     */
    private void getMapNode(String dirPath, int layer, int maxLayer, boolean isGeometry, List<MapNodeBean> nodes) throws Exception {
        if (layer <= maxLayer) {
            if (layer == maxLayer && isGeometry) {
                // The suffix is removed so a .json file reached by the file recursion can be
                // passed as the directory argument.
                addGeometryNodes(MapJSONAssetsHelper.removeSuffix(dirPath), nodes, false);
                return;
            }
            FileNode[] fileNodes = FRContext.getFileNodes().list(dirPath);
            Set<String> names = new HashSet<>();
            for (FileNode node : fileNodes) {
                if (layer != maxLayer) {
                    if (node.isDirectory()) {
                        nodes.add(MapNodeBean.create(node.getEnvPath(), node.getParent(), node.getName(), node.getEnvPath()));
                    }
                    if (node.isDirectory() || isGeometry) {
                        getMapNode(node.getEnvPath(), layer + 1, maxLayer, isGeometry, nodes);
                    }
                }
                if (layer == maxLayer && !node.isDirectory()) {
                    names.add(MapJSONAssetsHelper.removeSuffix(node.getName()));
                }
            }
            for (String name : names) {
                String id = StableUtils.pathJoin(dirPath, name);
                nodes.add(MapNodeBean.create(id, dirPath, name, id));
            }
        }
    }
}
