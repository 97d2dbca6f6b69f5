/*
 * Base of every chart geometry's attributes, read and written as polymorphic JSON. On reading,
 * Jackson takes the existing "type" property, finds the subclass registered under that name and
 * builds it. On writing, the type appears only because getType is an ordinary property. Subclasses
 * fix their type in getType and pass visitors through the two accept methods, the second of which
 * also carries the table widget bean. Attributes that are null are left out of the output.
 */
package com.solberix.dashboard.api.bean.widget.geom;

import com.solberix.dashboard.api.bean.widget.geom.attr.color.ColorAttr;
import com.solberix.dashboard.api.bean.widget.geom.attr.granularity.GranularityAttr;
import com.solberix.dashboard.api.bean.widget.geom.attr.label.LabelAttr;
import com.solberix.dashboard.api.bean.widget.geom.attr.size.SizeAttr;
import com.solberix.dashboard.api.bean.widget.geom.attr.tooltip.TooltipAttr;
import com.solberix.dashboard.api.bean.widget.table.TableWidgetBean;
import com.solberix.dashboard.api.bean.widget.visitor.GeomBeanHoneypotVisitor;
import com.solberix.dashboard.api.bean.widget.visitor.GeomBeanVisitor;
import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fr.third.fasterxml.jackson.annotation.JsonInclude;
import com.fr.third.fasterxml.jackson.annotation.JsonSubTypes;
import com.fr.third.fasterxml.jackson.annotation.JsonTypeInfo;

/**
 * 图表中一个几何图形的属性. The JSON "type" property, the value of getType, picks the subclass.
 * The aesthetic attributes shared by every geometry live here; each is null until set.
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.EXISTING_PROPERTY, property = "type", visible = true)
@JsonSubTypes({
        // Each name here must equal what the subclass's getType returns, or a written geometry
        // will not read back as the same class. A new geometry needs both an entry here and a
        // getType that matches it.
        @JsonSubTypes.Type(value = AreaAttr.class, name = "area"),
        @JsonSubTypes.Type(value = FunnelAttr.class, name = "funnel"),
        @JsonSubTypes.Type(value = GaugeAttr.class, name = "gauge"),
        @JsonSubTypes.Type(value = HeatMapAttr.class, name = "heatmap"),
        @JsonSubTypes.Type(value = IntervalAttr.class, name = "interval"),
        @JsonSubTypes.Type(value = LineAttr.class, name = "line"),
        @JsonSubTypes.Type(value = MapAttr.class, name = "map"),
        @JsonSubTypes.Type(value = PieAttr.class, name = "pie"),
        @JsonSubTypes.Type(value = PointAttr.class, name = "point"),
        @JsonSubTypes.Type(value = SquareAttr.class, name = "square"),
        @JsonSubTypes.Type(value = TextAndWordCloudAttr.class, name = "text")
})
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public abstract class GeomAttr {

    private String dimensionId;
    private ColorAttr color;
    private SizeAttr size;
    private TooltipAttr tooltip;
    private LabelAttr label;
    private GranularityAttr granularity;

    // An implementation calls visitor.visit(this), so the overload for the concrete class runs.
    // This gives double dispatch without instanceof checks.
    public abstract <T> T accept(GeomBeanVisitor<T> visitor);

    // Works the same way, and passes the table widget bean to the visitor unchanged.
    public abstract <T> T accept(GeomBeanHoneypotVisitor<T> visitor, TableWidgetBean bean);

    /**
     * @return the JSON type name of this geometry
     */
    public abstract String getType();

    /**
     * The type is fixed by the class; a type read from JSON is ignored.
     */
    public void setType(String type) {
    }

    public String getDimensionId() {
        return dimensionId;
    }

    public void setDimensionId(String dimensionId) {
        this.dimensionId = dimensionId;
    }

    public ColorAttr getColor() {
        return color;
    }

    public void setColor(ColorAttr color) {
        this.color = color;
    }

    public SizeAttr getSize() {
        return size;
    }

    public void setSize(SizeAttr size) {
        this.size = size;
    }

    public TooltipAttr getTooltip() {
        return tooltip;
    }

    public void setTooltip(TooltipAttr tooltip) {
        this.tooltip = tooltip;
    }

    public LabelAttr getLabel() {
        return label;
    }

    public void setLabel(LabelAttr label) {
        this.label = label;
    }

    public GranularityAttr getGranularity() {
        return granularity;
    }

    public void setGranularity(GranularityAttr granularity) {
        this.granularity = granularity;
    }
}
