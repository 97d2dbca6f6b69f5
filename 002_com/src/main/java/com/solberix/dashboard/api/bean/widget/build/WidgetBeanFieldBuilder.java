/*
 * Builds a WidgetBeanField either from scratch or as a property-by-property copy of an existing
 * one, then lets callers change single properties through chained setters before taking the
 * result. The copying constructor reads eighteen properties of the source through its getters and
 * writes them into the builder's own new instance, leaving the source bean as it was.
 * Object-valued properties such as the filter, drill list, target ids and group map are handed to
 * the setters as the references the getters return. Every setter returns this so calls can be
 * chained, and build hands back the held instance.
 */
package com.solberix.dashboard.api.bean.widget.build;

import com.solberix.dashboard.api.bean.widget.dimension.sort.AbstractDimensionSortBean;
import com.solberix.dashboard.api.bean.widget.field.DrillDirItem;
import com.solberix.dashboard.api.bean.widget.field.FieldGroupMeasuresValue;
import com.solberix.dashboard.api.bean.widget.field.GeographicBean;
import com.solberix.dashboard.api.bean.widget.field.WidgetBeanField;
import com.solberix.dashboard.api.bean.widget.field.WidgetBeanFieldValue;
import com.solberix.dashboard.api.bean.widget.filter.FilterBean;

import java.util.List;
import java.util.Map;

public class WidgetBeanFieldBuilder {
    /**
     * Starts as an empty WidgetBeanField; the no-argument constructor leaves it that way, while
     * the copying constructor fills it in.
     */
    private WidgetBeanField widgetBeanField = new WidgetBeanField();


    public WidgetBeanFieldBuilder(WidgetBeanField widgetBeanField) {
        init(widgetBeanField);
    }

    /**
     * Used when a field is assembled from nothing; every property keeps the default of a new
     * WidgetBeanField until a setter is called.
     */
    public WidgetBeanFieldBuilder() {

    }

    /**
     * Writes each property of the source straight to the held bean rather than through this
     * class's chained setters. Boolean flags are read with isCopied, isDrilled and isTransform.
     * The new field starts as a copy, and later setter calls make it diverge from the source.
     */
    private void init(WidgetBeanField widgetBeanField) {
        this.widgetBeanField.setGroup(widgetBeanField.getGroup());
        this.widgetBeanField.setType(widgetBeanField.getType());
        this.widgetBeanField.setCalculate(widgetBeanField.getCalculate());
        this.widgetBeanField.setId(widgetBeanField.getId());
        this.widgetBeanField.setTargetIds(widgetBeanField.getTargetIds());
        this.widgetBeanField.setName(widgetBeanField.getName());
        this.widgetBeanField.setSource(widgetBeanField.getSource());
        this.widgetBeanField.setDrillDir(widgetBeanField.getDrillDir());
        this.widgetBeanField.setFilter(widgetBeanField.getFilter());
        this.widgetBeanField.setTransferName(widgetBeanField.getTransferName());
        this.widgetBeanField.setCopied(widgetBeanField.isCopied());
        this.widgetBeanField.setGeo(widgetBeanField.getGeo());
        this.widgetBeanField.setDrilled(widgetBeanField.isDrilled());
        this.widgetBeanField.setDetailFilter(widgetBeanField.getDetailFilter());
        this.widgetBeanField.setDrillName(widgetBeanField.getDrillName());
        this.widgetBeanField.setGeoType(widgetBeanField.getGeoType());
        this.widgetBeanField.setSort(widgetBeanField.getSort());
        this.widgetBeanField.setTransform(widgetBeanField.isTransform());

    }


    /**
     * All chained setters follow the same pattern: store the value on the held bean and return
     * this. For example, new WidgetBeanFieldBuilder(f).setName(n).setId(i).build() yields the copy
     * with two properties replaced.
     */
    public WidgetBeanFieldBuilder setGeoType(int geoType) {
        widgetBeanField.setGeoType(geoType);
        return this;
    }

    public WidgetBeanFieldBuilder setDetailFilter(FilterBean detailFilter) {
        widgetBeanField.setDetailFilter(detailFilter);
        return this;
    }

    public WidgetBeanFieldBuilder setName(String name) {
        widgetBeanField.setName(name);
        return this;
    }

    public WidgetBeanFieldBuilder setId(String id) {
        widgetBeanField.setId(id);
        return this;
    }

    public WidgetBeanFieldBuilder setType(int type) {
        widgetBeanField.setType(type);
        return this;
    }

    public WidgetBeanFieldBuilder setFilter(FilterBean filter) {
        widgetBeanField.setFilter(filter);
        return this;
    }

    public WidgetBeanFieldBuilder setTransform(boolean transform) {
        widgetBeanField.setTransform(transform);
        return this;
    }

    public WidgetBeanFieldBuilder setSource(String source) {
        widgetBeanField.setSource(source);
        return this;
    }

    public WidgetBeanFieldBuilder setDrillDir(List<DrillDirItem> drillDir) {
        widgetBeanField.setDrillDir(drillDir);
        return this;
    }

    public WidgetBeanFieldBuilder setCalculate(WidgetBeanFieldValue calculate) {
        widgetBeanField.setCalculate(calculate);
        return this;
    }

    public WidgetBeanFieldBuilder setCopied(boolean copied) {
        widgetBeanField.setCopied(copied);
        return this;
    }

    public WidgetBeanFieldBuilder setDrilled(boolean drilled) {
        widgetBeanField.setDrilled(drilled);
        return this;
    }

    public WidgetBeanFieldBuilder setGroup(Map<String, FieldGroupMeasuresValue> group) {
        widgetBeanField.setGroup(group);
        return this;
    }

    public WidgetBeanFieldBuilder setDrillName(String drillName) {
        widgetBeanField.setDrillName(drillName);
        return this;
    }

    public WidgetBeanFieldBuilder setGeo(GeographicBean geo) {
        widgetBeanField.setGeo(geo);
        return this;
    }

    public WidgetBeanFieldBuilder setTargetIds(List<String> targetIds) {
        widgetBeanField.setTargetIds(targetIds);
        return this;
    }

    public WidgetBeanFieldBuilder setSort(AbstractDimensionSortBean sort) {
        widgetBeanField.setSort(sort);
        return this;
    }

    public WidgetBeanFieldBuilder setTransferName(String transferName) {
        widgetBeanField.setTransferName(transferName);
        return this;
    }

    /**
     * Returns the held instance itself rather than a copy, so calling a setter after build still
     * changes the object already handed out, and calling build twice gives the same object.
     */
    public WidgetBeanField build() {
        return widgetBeanField;
    }
}
