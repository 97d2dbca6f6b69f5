/*
 * Holds the configuration the front end needs to draw one chart: theme style, shared settings, an
 * ordered list of geoms, the X and Y facets, legend, map settings, conditions, value domains and
 * the clicked linkage value. The apply methods pass a font style, theme or global color set down
 * to each part that holds one. Jackson serializes the chart through its getters: getMapConfig is
 * written as "map", and isAreaMap and isMobile are left out.
 */
package com.solberix.dashboard.api.bean.chart.chart;

import com.solberix.dashboard.api.bean.chart.grammar.facet.Facet;
import com.solberix.dashboard.api.bean.chart.grammar.geom.Geom;
import com.solberix.dashboard.api.bean.chart.grammar.geom.GeomType;
import com.solberix.dashboard.api.bean.chart.grammar.geom.aes.AesType;
import com.solberix.dashboard.api.bean.chart.grammar.geom.aes.color.ColorAes;
import com.solberix.dashboard.api.bean.chart.grammar.guide.legend.Legend;
import com.solberix.dashboard.api.bean.chart.style.theme.FontStyle;
import com.solberix.dashboard.api.bean.chart.style.theme.Style;
import com.solberix.dashboard.api.bean.chart.style.type.ThemeStyle;
import com.solberix.dashboard.api.bean.widget.link.ClickValue;
import com.fr.third.fasterxml.jackson.annotation.JsonIgnore;
import com.fr.third.fasterxml.jackson.annotation.JsonProperty;
import com.fr.third.fasterxml.jackson.databind.DeserializationFeature;
import com.fr.third.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 表示前端图表数据 封装对象
 */
public class VanChart {
    public static final int IMAGE_SIZE = 1024;
    public static final int BIG_DATA = 5000;
    /**
     * One mapper shared by every chart; the static block below configures it once, when the class
     * loads.
     */
    public static ObjectMapper MAPPER = new ObjectMapper();
    static {
        // Deserialization then skips JSON keys that have no matching property instead of throwing.
        MAPPER.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    // 主题
    private Style style = new Style();
    // 通用配置
    private Shared shared  = new Shared();
    // 图形
    private List<Geom> geoms = new ArrayList<Geom>();
    // 分面
    private Facet facetX;

    /**
     * Neither facet has a default, so both stay null until setFacet assigns them together.
     */
    private Facet facetY;

    // 图例
    private Legend legend = new Legend();
    // 地图属性
    private MapConfig mapConfig = new MapConfig();

    // 条件
    private ConditionConfig condition = new ConditionConfig();
    // 值域
    private Map<String, Object[]> domains = new HashMap<String, Object[]>();
    //联动单击的值
    private ClickValue clicked = new ClickValue();

    public Style getStyle() {
        return style;
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    @JsonProperty("map")
    public MapConfig getMapConfig() {
        return mapConfig;
    }

    public void setMapConfig(MapConfig mapConfig) {
        this.mapConfig = mapConfig;
    }

    public Facet getFacetX() {
        return facetX;
    }

    public Facet getFacetY() {
        return facetY;
    }

    public void setFacet(Facet facetX, Facet facetY) {
        this.facetX = facetX;
        this.facetY = facetY;
    }

    /**
     * Geoms keep insertion order, and isAreaMap reads only the first one added.
     */
    public void addGeom(Geom geom) {
        this.geoms.add(geom);
    }

    public Geom[] getGeoms() {
        // ArrayList.toArray builds a new array on each call, so changing the returned array does
        // not change the chart's list.
        return geoms.toArray(new Geom[geoms.size()]);
    }

    public Legend getLegend() {
        return legend;
    }

    public void setLegend(Legend legend) {
        this.legend = legend;
    }

    public Shared getShared() {
        return shared;
    }

    public void setShared(Shared shared) {
        this.shared = shared;
    }

    public ConditionConfig getCondition() {
        return condition;
    }

    public void setCondition(ConditionConfig condition) {
        this.condition = condition;
    }

    /**
     * Returns the map itself rather than a copy, so entries a caller adds change this chart's
     * domains.
     */
    public Map<String, Object[]> getDomains() {
        return domains;
    }

    public ClickValue getClicked() {
        return clicked;
    }

    public void setClicked(ClickValue clicked) {
        this.clicked = clicked;
    }

    public void applyGlobalColors(String[] colors, String[] gradient) {
        for (Geom geom : getGeoms()) {
            // Only geoms whose COLOR aes is set get the colors; the cast expects that aes to be a
            // ColorAes.
            ColorAes aes = (ColorAes) geom.getAes(AesType.COLOR);
            if (aes != null) {
                aes.applyGlobalColors(colors, gradient);
            }
        }
    }

    public void applyFontStyle(FontStyle fontStyle) {
        this.legend.applyFontStyle(fontStyle);
        // Calls both facets directly, so setFacet must have supplied non-null facets before this
        // runs.
        this.facetX.applyFontStyle(fontStyle);
        this.facetY.applyFontStyle(fontStyle);
        for (Geom geom : getGeoms()) {
            geom.applyFontStyle(fontStyle);
        }
        // The condition config gets the font style but not the theme.
        this.condition.applyFontStyle(fontStyle);
    }

    /**
     * 应用主题
     * @param themeStyle 主题
     */
    public void applyTheme(ThemeStyle themeStyle) {
        this.legend.applyTheme(themeStyle);
        this.facetX.applyTheme(themeStyle);
        this.facetY.applyTheme(themeStyle);
        // The theme also reaches the chart style, which applyFontStyle leaves alone.
        this.style.applyTheme(themeStyle);
        for (Geom geom : getGeoms()) {
            geom.applyTheme(themeStyle);
        }
    }

    @JsonIgnore
    public boolean isAreaMap() {
        // True only if the first geom is an area map and the shared settings enable the map; any
        // later geoms are ignored.
        Geom geom = geoms.get(0);
        return geom != null && geom.getType() == GeomType.AREA_MAP && this.shared.isEnableMap();
    }

    public boolean hasGeom(GeomType type) {
        // Linear scan that stops at the first geom of the given type; with no geoms it returns
        // false.
        for (Geom geom : this.geoms) {
            if (geom.getType() == type){
                return true;
            }
        }

        return false;
    }

    @JsonIgnore
    public boolean isMobile() {
        return this.shared.isMobile();
    }
}
