/*
 * Groups a chart's dimension fields and measure fields into one facet and keeps a DimensionDef per
 * key so settings can be found by measure or dimension. The constructor fills defs once. Later
 * lookups resolve a measure to its key: its own id, or, when measures are overlapped, FIRST for
 * those in firstMeasures and SECOND for the rest. getDimensionId maps a data row to its facet cell
 * id, and getMeasureRange reads a Node's measurePosMap under the same measure key. applyFontStyle
 * and applyTheme push style onto the grid line and every def.
 */
package com.solberix.dashboard.api.bean.chart.grammar.facet;

import com.solberix.dashboard.api.bean.chart.data.FrameUtil;
import com.solberix.dashboard.api.bean.chart.style.DimensionDef;
import com.solberix.dashboard.api.bean.chart.style.Field;
import com.solberix.dashboard.api.bean.chart.style.GeoField;
import com.solberix.dashboard.api.bean.chart.style.MeasureConfig;
import com.solberix.dashboard.api.bean.chart.style.theme.FontStyle;
import com.solberix.dashboard.api.bean.chart.style.theme.LineStyle;
import com.solberix.dashboard.api.bean.chart.style.type.ThemeStyle;
import com.solberix.utils.StringUtils;
import com.fr.stable.ArrayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

//数据图形语法中的分面概念
public class Facet {
    /**
     * Shared def keys that replace measure ids when measures are overlapped; getMeasureRange uses
     * the same values as the literals "0" and "1".
     */
    public static final String FIRST = "0";
    public static final String SECOND = "1";
    public static final String LONGITUDE = "lng";
    public static final String LATITUDE = "lat";
    private Field[] dimFields = new Field[0];
    private Field[] measures = new Field[0];
    private Field[] firstMeasures = new Field[0];
    private Field[] secondMeasures = new Field[0];
    /**
     * Keyed by measure id, dimension id, or FIRST/SECOND; filled by the constructor and not
     * rebuilt when the field arrays are later replaced through setters.
     */
    private Map<String, DimensionDef> defs = new HashMap<String, DimensionDef>();
    private LineStyle gridLineStyle;
    private boolean measuresToGeoms = false;
    private boolean fit = false;
    private boolean measuresOverlapped = false;
    private int titleSize = 0;
    private int customUnit = 0;
    private double unit = 0;
    private int customSize = 0;
    private int size = 0;
    private boolean fixedSize = false;
    private boolean fixedUnit = false;
    /**
     * Has no setter; only applyTheme assigns it.
     */
    private String separator;
    private GeoField geoField;

    public Facet() {
    }

    /**
     * Null arrays become empty ones, so defaultConfig and getDimensionIds can loop without checks.
     * measuresOverlapped is still false at this point, so defs get one entry per measure id rather
     * than FIRST and SECOND.
     */
    public Facet(Field[] dims, Field[] measures, boolean measuresToGeoms) {
        this.dimFields = dims == null ? new Field[0] : dims;
        this.measures = measures == null ? new Field[0] : measures;
        this.measuresToGeoms = measuresToGeoms;
        defaultConfig();
    }

    /**
     * Puts a fresh DimensionDef under each key that can be asked for: FIRST and SECOND when
     * overlapped, otherwise each measure id, then each dimension id. Both kinds share one map, so
     * a dimension id equal to a measure id replaces that measure's def.
     */
    private void defaultConfig() {
        Map<String, DimensionDef> defs = getDefs();
        if (isMeasuresOverlapped()) {
            defs.put(FIRST, new DimensionDef());
            defs.put(SECOND, new DimensionDef());
        } else {
            for (Field measure : getMeasures()) {
                defs.put(measure.getId(), new DimensionDef());
            }
        }

        for (String dId : getDimensionIds()) {
            defs.put(dId, new DimensionDef());
        }
    }

    public String getSeparator() {
        return separator;
    }

    public boolean isFixedUnit() {
        return fixedUnit;
    }

    public void setFixedUnit(boolean fixedUnit) {
        this.fixedUnit = fixedUnit;
    }

    public boolean isFixedSize() {
        return fixedSize;
    }

    public void setFixedSize(boolean fixedSize) {
        this.fixedSize = fixedSize;
    }

    public int getCustomSize() {
        return customSize;
    }

    public void setCustomSize(int customSize) {
        this.customSize = customSize;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public double getUnit() {
        return unit;
    }

    public void setUnit(double unit) {
        this.unit = unit;
    }

    public String[] getDimensionIds() {
        List<String> ids = new ArrayList<String>();
        for (Field field : dimFields) {
            ids.add(field.getId());
        }
        return ids.toArray(new String[ids.size()]);
    }

    public void setDimFields(Field[] dimFields) {
        this.dimFields = dimFields;
    }

    public Field[] getDimFields() {
        return dimFields;
    }

    public Field[] getMeasures() {
        return measures;
    }

    public void setMeasures(Field[] measures) {
        this.measures = measures;
    }

    public Field[] getFirstMeasures() {
        return firstMeasures;
    }

    public void setFirstMeasures(Field[] firstMeasures) {
        this.firstMeasures = firstMeasures;
    }

    public Field[] getSecondMeasures() {
        return secondMeasures;
    }

    public void setSecondMeasures(Field[] secondMeasures) {
        this.secondMeasures = secondMeasures;
    }

    public Map<String, DimensionDef> getDefs() {
        return defs;
    }

    public void setDefs(Map<String, DimensionDef> defs) {
        this.defs = defs;
    }

    public LineStyle getGridLineStyle() {
        return gridLineStyle;
    }

    public void setGridLineStyle(LineStyle gridLineStyle) {
        this.gridLineStyle = gridLineStyle;
    }

    public boolean isMeasuresToGeoms() {
        return measuresToGeoms;
    }

    public void setMeasuresToGeoms(boolean measuresToGeoms) {
        this.measuresToGeoms = measuresToGeoms;
    }

    public boolean isFit() {
        return fit;
    }

    public void setFit(boolean fit) {
        this.fit = fit;
    }

    public boolean isMeasuresOverlapped() {
        return measuresOverlapped;
    }

    public void setMeasuresOverlapped(boolean measuresOverlapped) {
        this.measuresOverlapped = measuresOverlapped;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int title) {
        this.titleSize = title;
    }

    public int getCustomUnit() {
        return customUnit;
    }

    public void setCustomUnit(int customUnit) {
        this.customUnit = customUnit;
    }

    /**
     * Returns Node.ROOT when there are no dimensions. Otherwise it joins, with "*", the keys
     * FrameUtil.keys gives for all dimension ids and the row; for example, keys "A" and "B" give
     * "A*B".
     */
    public String getDimensionId(Map<String, Object> row) {
        String[] dIds = getDimensionIds();
        return dimFields.length == 0 ? Node.ROOT : StringUtils.join("*", FrameUtil.keys(dIds, dIds.length, row));
    }

    /**
     * With overlapped measures, a measure listed in firstMeasures resolves to the FIRST def and
     * any other id, even one absent from this facet, resolves to SECOND. Otherwise the lookup uses
     * the measure's own id and returns null if no def was stored.
     */
    public DimensionDef getMeasureDef(String measureId) {
        String[] firstMeasureNames = getMeasureIds(firstMeasures);
        return isMeasuresOverlapped() ? defs.get(ArrayUtils.contains(firstMeasureNames, measureId) ? FIRST : SECOND) : defs.get(measureId);
    }

    /**
     * Returns ids in field order; an empty input gives an empty array.
     */
    public static String[] getMeasureIds(Field[] fields) {
        String[] measureIds = new String[fields.length];
        int len = fields.length;
        for (int i = 0; i < len; i++) {
            measureIds[i] = fields[i].getId();
        }
        return measureIds;
    }

    /**
     * Resolves the key as getMeasureDef does; for example, firstMeasures [a] and measure b give
     * "1". It returns the array the node stored under that key, or null if there is none.
     */
    public double[] getMeasureRange(Field measure, Node node) {
        String key = measure.getId();
        if (isMeasuresOverlapped()) {
            key = ArrayUtils.contains(getMeasureIds(firstMeasures), key) ? "0" : "1";
        }
        return node.getMeasurePosMap().get(key);
    }

    /**
     * Requires getMeasureDef to find a def for this measure; min and max come from that def's
     * calculated config.
     */
    public double[] getMeasureDomain(Field measure) {
        MeasureConfig config = getMeasureDef(measure.getId()).getCalculatedConfig();
        return new double[]{config.getMin(), config.getMax()};
    }

    public void applyFontStyle(FontStyle fontStyle) {
        for (Iterator<Map.Entry<String, DimensionDef>> it = defs.entrySet().iterator(); it.hasNext(); ) {
            it.next().getValue().applyFontStyle(fontStyle);
        }
    }

    /**
     * The grid line is optional and is skipped when unset. Every def receives the theme, and then
     * the separator is replaced by themeStyle.applyColor given its current value and two fixed
     * colors.
     */
    public void applyTheme(ThemeStyle themeStyle) {
        if (gridLineStyle != null) {
            gridLineStyle.applyTheme(themeStyle);
        }
        for (Iterator<Map.Entry<String, DimensionDef>> it = defs.entrySet().iterator(); it.hasNext(); ) {
            it.next().getValue().applyTheme(themeStyle);
        }
        this.separator = themeStyle.applyColor(this.separator, "#FFFFFF", "#1A1A1A");
    }

    public GeoField getGeoField() {
        return geoField;
    }

    public void setGeoField(GeoField geoField) {
        this.geoField = geoField;
    }

    /**
     * Returns {base, geom}. facetX becomes the geom facet only when its measuresToGeoms flag is
     * set; otherwise facetY is geom whatever its own flag is.
     */
    public static Facet[] diffFacet(Facet facetX, Facet facetY) {
        Facet baseFacet = facetX;
        Facet geomFacet = facetY;
        if (facetX.isMeasuresToGeoms()) {
            baseFacet = facetY;
            geomFacet = facetX;
        }
        return new Facet[]{baseFacet, geomFacet};
    }
}
