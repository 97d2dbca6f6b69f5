/*
 * Abstract base of every chart geom. It holds one measure, its data model, a list of Aes, a
 * GeomOption, a line style, stack and marker flags, and per-key condition property lists.
 * Subclasses add their own settings and getType. Theme and font styling are delegated to the
 * options object.
 */
package com.solberix.dashboard.api.bean.chart.grammar.geom;

import com.solberix.dashboard.api.bean.chart.data.VanDataModelProvider;
import com.solberix.dashboard.api.bean.chart.grammar.geom.aes.Aes;
import com.solberix.dashboard.api.bean.chart.grammar.geom.aes.AesType;
import com.solberix.dashboard.api.bean.chart.style.Field;
import com.solberix.dashboard.api.bean.chart.style.GeomOption;
import com.solberix.dashboard.api.bean.chart.style.LineType;
import com.solberix.dashboard.api.bean.chart.style.theme.FontStyle;
import com.solberix.dashboard.api.bean.chart.style.type.ThemeStyle;
import com.fr.general.ComparatorUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//数据图形语法中的图形概念
public abstract class Geom {
    private VanDataModelProvider dataModel;
    private Field measure;
    /**
     * Stacking is off and markers are on until set.
     */
    private boolean stack = false;
    private int forecastIndex = 0;
    private List<Aes> aesthetics = new ArrayList<Aes>();
    private GeomOption options = new GeomOption();
    private LineType style = LineType.NORMAL;
    private Map<String, List<Object>> conditionProps = new HashMap<String, List<Object>>();
    private boolean marker = true;

    /**
     * Leaves measure and dataModel null; getMetaData then returns an empty list and
     * getDataRowCount returns 0.
     */
    public Geom() {
    }

    public Geom(Field measure, VanDataModelProvider dataModel) {
        this.measure = measure;
        this.dataModel = dataModel;
    }

    public LineType getStyle() {
        return style;
    }

    public void setStyle(LineType style) {
        this.style = style;
    }

    public boolean isMarker() {
        return marker;
    }

    public void setMarker(boolean marker) {
        this.marker = marker;
    }

    public boolean isStack() {
        return stack;
    }

    public void setStack(boolean stack) {
        this.stack = stack;
    }

    public Field getMeasure() {
        return measure;
    }

    public void setMeasure(Field measure) {
        this.measure = measure;
    }

    public void addAes(Aes aes) {
        this.aesthetics.add(aes);
    }

    /**
     * Returns a new array; add entries through addAes, not through this result.
     */
    public Aes[] getAesthetics() {
        return aesthetics.toArray(new Aes[aesthetics.size()]);
    }

    public void setAesthetics(ArrayList<Aes> aesthetics) {
        this.aesthetics = aesthetics;
    }

    /**
     * Scans in insertion order and returns the first Aes whose type equals the argument, or null.
     * The cast is unchecked, so a T that does not match the stored Aes class fails with
     * ClassCastException where the caller assigns it.
     */
    @SuppressWarnings("unchecked")
    public <T> T getAes(AesType type) {
        for (Aes aes : this.aesthetics) {
            if (ComparatorUtils.equals(aes.getType(), type)) {
                return (T) aes;
            }
        }
        return null;
    }

    public void setOptions(GeomOption options) {
        this.options = options;
    }

    public GeomOption getOptions() {
        return options;
    }

    public abstract GeomType getType();

    public VanDataModelProvider getDataModel() {
        return dataModel;
    }

    public void setDataModel(VanDataModelProvider dataModel) {
        this.dataModel = dataModel;
    }

    public int getForecastIndex() {
        return forecastIndex;
    }

    public void setForecastIndex(int forecastIndex) {
        this.forecastIndex = forecastIndex;
    }

    /**
     * Collects, in data-model order, only the fields flagged as meta; gives an empty list when no
     * data model is attached.
     */
    public List<Field> getMetaData() {
        List<Field> metaData = new ArrayList<Field>();
        if (dataModel != null) {
            List<Field> dFields = dataModel.getFields();
            for (Field field : dFields) {
                if (field.isMetaField()) {
                    metaData.add(field);
                }
            }
        }
        return metaData;
    }

    /**
     * Font and theme changes reach only the options object; aesthetics and conditionProps are left
     * as they are.
     */
    public void applyFontStyle(FontStyle fontStyle) {
        getOptions().applyFontStyle(fontStyle);
    }

    public void applyTheme(ThemeStyle themeStyle) {
        getOptions().applyTheme(themeStyle);
    }

    public Map<String, List<Object>> getConditionProps() {
        return conditionProps;
    }

    public void setConditionProps(Map<String, List<Object>> conditionProps) {
        this.conditionProps = conditionProps;
    }

    public int getDataRowCount() {
        return dataModel == null ? 0 : dataModel.getRowCount();
    }
}
