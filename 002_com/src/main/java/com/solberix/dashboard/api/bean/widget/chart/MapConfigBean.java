/*
 * Holds a map level and a map from district-level keys to names. Convenience getters read fixed
 * keys (1 nation, 2 province, 3 city, 5 user-added) and return "" when a key is absent.
 */
package com.solberix.dashboard.api.bean.widget.chart;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MapConfigBean {
    private int level;
    /**
     * 1代表国级， 2代表省级， 3代表市级 5代表用户添加
     */
    private Map<Integer, String> district;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public Map<Integer, String> getDistrict() {
        return district;
    }

    public void setDistrict(Map<Integer, String> district) {
        this.district = district;
    }

    /**
     * A null district map makes this and the other three lookups throw NullPointerException.
     */
    public String getNation() {
        int nation = 1;
        return district.containsKey(nation) ? district.get(nation) : "";
    }

    public String getProvince() {
        int province = 2;
        return district.containsKey(province) ? district.get(province) : "";
    }

    public String getCity() {
        int city = 3;
        return district.containsKey(city) ? district.get(city) : "";
    }

    public String getImage() {
        int image = 5;
        return district.containsKey(image) ? district.get(image) : "";
    }
}
