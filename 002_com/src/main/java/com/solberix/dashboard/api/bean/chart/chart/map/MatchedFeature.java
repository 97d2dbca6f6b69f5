/*
 * Lookup state handed through MapJSONAssetsHelper while it walks map folders. It holds the data
 * names to find, a reverse match from feature name to data names, whether area or point features
 * are wanted, and the drill catalog. It also holds the features collected so far, keyed by data
 * name.
 */
package com.solberix.dashboard.api.bean.chart.chart.map;

import com.fr.decision.webservice.v10.map.geojson.bean.Feature;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MatchedFeature {
    //key is feature name, value is data name list
    private Map<String, List<String>> matchMap;
    /**
     * Data names, or joined path ids, that a feature's name is checked against.
     */
    private Set<String> areaMap;
    /**
     * Starts empty and is filled in place, so the map returned by getFeatures shows every later
     * addition.
     */
    private Map<String, Feature> features = new HashMap<String, Feature>();
    private boolean isArea;
    private DrillCatalog drillCatalog;

    public boolean isArea() {
        return isArea;
    }

    public void setArea(boolean area) {
        isArea = area;
    }

    public Map<String, Feature> getFeatures() {
        return features;
    }

    public void setFeatures(Map<String, Feature> features) {
        this.features = features;
    }

    public Set<String> getAreaMap() {
        return areaMap;
    }
    public void setAreaMap(Set<String> areaMap) {
        this.areaMap = areaMap;
    }

    public DrillCatalog getDrillCatalog() {
        return drillCatalog;
    }

    public void setDrillCatalog(DrillCatalog drillCatalog) {
        this.drillCatalog = drillCatalog;
    }

    public Map<String, List<String>> getMatchMap() {
        return matchMap;
    }

    public void setMatchMap(Map<String, List<String>> matchMap) {
        this.matchMap = matchMap;
    }
}
