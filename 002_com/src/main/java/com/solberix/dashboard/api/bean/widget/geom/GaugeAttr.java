/*
 * Describes a gauge geometry. On top of the shared GeomAttr attributes it holds a style from
 * GaugeType and the attribute beans for its maximum value and its pointer number, each null until
 * set. It reports type "gauge", which must stay equal to its registered subtype name in GeomAttr,
 * and sends visitors to their GaugeAttr overloads.
 */
package com.solberix.dashboard.api.bean.widget.geom;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.solberix.dashboard.api.bean.widget.geom.attr.gauge.GaugeMaxValueAttr;
import com.solberix.dashboard.api.bean.widget.geom.attr.gauge.GaugePointNumberAttr;
import com.solberix.dashboard.api.bean.widget.table.TableWidgetBean;
import com.solberix.dashboard.api.bean.widget.visitor.GeomBeanHoneypotVisitor;
import com.solberix.dashboard.api.bean.widget.visitor.GeomBeanVisitor;

/**
 * 仪表盘的属性: the gauge style, its target value and its pointer values.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GaugeAttr extends GeomAttr {

    /**
     * Under Jackson's default enum handling this is read and written by constant name, so renaming
     * a constant changes the JSON the bean accepts and produces.
     */
    private GaugeType gaugeType;
    private GaugeMaxValueAttr gaugeMaxValue;
    private GaugePointNumberAttr gaugePointNumber;

    public GaugeType getGaugeType() {
        return gaugeType;
    }

    public void setGaugeType(GaugeType gaugeType) {
        this.gaugeType = gaugeType;
    }

    public GaugeMaxValueAttr getGaugeMaxValue() {
        return gaugeMaxValue;
    }

    public void setGaugeMaxValue(GaugeMaxValueAttr gaugeMaxValue) {
        this.gaugeMaxValue = gaugeMaxValue;
    }

    public GaugePointNumberAttr getGaugePointNumber() {
        return gaugePointNumber;
    }

    public void setGaugePointNumber(GaugePointNumberAttr gaugePointNumber) {
        this.gaugePointNumber = gaugePointNumber;
    }

    @Override
    public <T> T accept(GeomBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public <T> T accept(GeomBeanHoneypotVisitor<T> visitor, TableWidgetBean bean) {
        // The table widget bean is handed to the visitor unchanged, next to this gauge.
        return visitor.visit(this, bean);
    }

    @Override
    public String getType() {
        return "gauge";
    }

    /**
     * 仪表盘样式
     */
    public enum GaugeType {
        POINT_GAUGE,
        SEMI_POINT_GAUGE,
        RING_GAUGE,
        SLOT_GAUGE,
        H_THERMOMETER_GAUGE,
        V_THERMOMETER_GAUGE
    }
}
