/*
 * Holds the chart and table display settings of one dimension as a Jackson bean, covering style
 * lists, axes, number formatting, table shape and color, unit and a date format map. Unknown JSON
 * properties are ignored on read and null fields are left out on write, while primitives and the
 * empty-string unit are always written. List getters replace a null field with a fresh empty list,
 * but equals and hashCode read the raw fields, so a bean with a null list and one with an empty
 * list differ even though their getters return equal lists.
 */
package com.solberix.dashboard.api.bean.widget.dimension.chart;

import com.solberix.dashboard.api.bean.widget.dimension.chart.analysis.CordonStyleBean;
import com.solberix.dashboard.api.bean.widget.dimension.chart.analysis.TrendLineStyleBean;
import com.solberix.dashboard.api.bean.widget.dimension.chart.axis.CategoryAxisStyleBean;
import com.solberix.dashboard.api.bean.widget.dimension.chart.axis.ValueAxisStyleBean;
import com.solberix.dashboard.api.bean.widget.dimension.chart.condition.AnimationStyleBean;
import com.solberix.dashboard.api.bean.widget.dimension.chart.condition.AnnotateStyleBean;
import com.solberix.dashboard.api.bean.widget.dimension.chart.condition.ImageFillStyleBean;
import com.solberix.dashboard.api.bean.widget.dimension.setting.TableDimensionColorBean;
import com.solberix.dashboard.api.bean.widget.dimension.setting.TableDimensionShapeBean;
import com.fr.stable.AssistUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fr.third.fasterxml.jackson.annotation.JsonInclude;
import com.fr.third.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class DimensionSettingsBean {
    private List<TrendLineStyleBean> trendLine;
    private List<CordonStyleBean> cordon;
    private CategoryAxisStyleBean categoryAxis;
    private ValueAxisStyleBean valueAxis;
    private List<AnnotateStyleBean> annotate;
    /**
     * Read and written under the JSON key flash, so renaming the field does not change the stored
     * key.
     */
    @JsonProperty("flash")
    private List<AnimationStyleBean> animation;
    /**
     * Likewise bound to the key imageData rather than to the field name.
     */
    @JsonProperty("imageData")
    private List<ImageFillStyleBean> imageFill;

    /**
     * size and stack have no initializer, so they start at 0 and false.
     */
    private int size;
    private boolean stack;

    /**
     * These starting values remain when the incoming JSON omits the keys, because Jackson then
     * never calls the setter; a missing formatDecimal, for example, reads back as -1.
     */
    private int formatStyle = 1;
    private int formatDecimal = -1;
    private int numLevel = 1;
    private boolean numSeparators = true;

    private TableDimensionShapeBean tableShape;
    private TableDimensionColorBean tableColor;
    /**
     * Empty rather than null, so the NON_NULL rule still writes unit unless a caller sets it to
     * null.
     */
    private String unit = "";

    /**
     * No default, so getDateFormat returns null until it is set, unlike the list getters.
     */
    private Map<String, Integer> dateFormat;

    /**
     * Returns the same field as isStack; both accessors exist side by side.
     */
    public boolean getStack() {
        return stack;
    }

    public void setStack(boolean stack) {
        this.stack = stack;
    }

    /**
     * A null list yields a new empty ArrayList on every call that is never stored in the field, so
     * items added to it are lost; call setTrendLine to keep entries.
     */
    public List<TrendLineStyleBean> getTrendLine() {
        return null == trendLine ? new ArrayList<TrendLineStyleBean>() : trendLine;
    }

    public void setTrendLine(List<TrendLineStyleBean> trendLine) {
        this.trendLine = trendLine;
    }

    /**
     * Same null-to-fresh-list rule as getTrendLine.
     */
    public List<CordonStyleBean> getCordon() {
        return null == cordon ? new ArrayList<CordonStyleBean>() : cordon;
    }

    public void setCordon(List<CordonStyleBean> cordon) {
        this.cordon = cordon;
    }

    /**
     * May return null, because the axis beans get no empty default.
     */
    public CategoryAxisStyleBean getCategoryAxis() {
        return categoryAxis;
    }

    public void setCategoryAxis(CategoryAxisStyleBean categoryAxis) {
        this.categoryAxis = categoryAxis;
    }

    public ValueAxisStyleBean getValueAxis() {
        return valueAxis;
    }

    public void setValueAxis(ValueAxisStyleBean valueAxis) {
        this.valueAxis = valueAxis;
    }

    /**
     * Same null-to-fresh-list rule as getTrendLine.
     */
    public List<AnnotateStyleBean> getAnnotate() {
        return null == annotate ? new ArrayList<AnnotateStyleBean>() : annotate;
    }

    public void setAnnotate(List<AnnotateStyleBean> annotate) {
        this.annotate = annotate;
    }

    /**
     * Same null-to-fresh-list rule, for the list bound to the flash key.
     */
    public List<AnimationStyleBean> getAnimation() {
        return null == animation ? new ArrayList<AnimationStyleBean>() : animation;
    }

    public void setAnimation(List<AnimationStyleBean> animation) {
        this.animation = animation;
    }

    /**
     * Same null-to-fresh-list rule, for the list bound to the imageData key.
     */
    public List<ImageFillStyleBean> getImageFill() {
        return null == imageFill ? new ArrayList<ImageFillStyleBean>() : imageFill;
    }

    public void setImageFill(List<ImageFillStyleBean> imageFill) {
        this.imageFill = imageFill;
    }

    public Map<String, Integer> getDateFormat() {
        return dateFormat;
    }

    public void setDateFormat(Map<String, Integer> dateFormat) {
        this.dateFormat = dateFormat;
    }

    public boolean isNumSeparators() {
        return numSeparators;
    }

    public void setNumSeparators(boolean numSeparators) {
        this.numSeparators = numSeparators;
    }

    public int getFormatStyle() {
        return formatStyle;
    }

    public void setFormatStyle(int formatStyle) {
        this.formatStyle = formatStyle;
    }

    public int getFormatDecimal() {
        return formatDecimal;
    }

    public void setFormatDecimal(int formatDecimal) {
        this.formatDecimal = formatDecimal;
    }

    public int getNumLevel() {
        return numLevel;
    }

    public void setNumLevel(int numLevel) {
        this.numLevel = numLevel;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public boolean isStack() {
        return stack;
    }

    public TableDimensionShapeBean getTableShape() {
        return tableShape;
    }

    public void setTableShape(TableDimensionShapeBean tableShape) {
        this.tableShape = tableShape;
    }

    public TableDimensionColorBean getTableColor() {
        return tableColor;
    }

    public void setTableColor(TableDimensionColorBean tableColor) {
        this.tableColor = tableColor;
    }

    @Override
    public boolean equals(Object o) {
        // Compares all 17 fields directly rather than through the getters, so a null list and an
        // empty list count as different.
        return o instanceof DimensionSettingsBean &&
                AssistUtils.equals(this.size, ((DimensionSettingsBean) o).size) &&
                AssistUtils.equals(this.stack, ((DimensionSettingsBean) o).stack) &&
                AssistUtils.equals(this.formatStyle, ((DimensionSettingsBean) o).formatStyle) &&
                AssistUtils.equals(this.formatDecimal, ((DimensionSettingsBean) o).formatDecimal) &&
                AssistUtils.equals(this.numLevel, ((DimensionSettingsBean) o).numLevel) &&
                AssistUtils.equals(this.numSeparators, ((DimensionSettingsBean) o).numSeparators) &&
                AssistUtils.equals(this.trendLine, ((DimensionSettingsBean) o).trendLine) &&
                AssistUtils.equals(this.cordon, ((DimensionSettingsBean) o).cordon) &&
                AssistUtils.equals(this.categoryAxis, ((DimensionSettingsBean) o).categoryAxis) &&
                AssistUtils.equals(this.valueAxis, ((DimensionSettingsBean) o).valueAxis) &&
                AssistUtils.equals(this.annotate, ((DimensionSettingsBean) o).annotate) &&
                AssistUtils.equals(this.animation, ((DimensionSettingsBean) o).animation) &&
                AssistUtils.equals(this.imageFill, ((DimensionSettingsBean) o).imageFill) &&
                AssistUtils.equals(this.tableShape, ((DimensionSettingsBean) o).tableShape) &&
                AssistUtils.equals(this.tableColor, ((DimensionSettingsBean) o).tableColor) &&
                AssistUtils.equals(this.unit, ((DimensionSettingsBean) o).unit) &&
                AssistUtils.equals(this.dateFormat, ((DimensionSettingsBean) o).dateFormat);
    }

    @Override
    public int hashCode() {
        // Hashes the same 17 fields that equals compares, so equal beans hash alike; a new field
        // must be added to both methods.
        return AssistUtils.hashCode(trendLine, cordon, categoryAxis, valueAxis, annotate, animation,
                imageFill, size, stack, formatStyle, formatDecimal, numLevel, numSeparators,
                tableShape, tableColor, unit, dateFormat);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
