/*
 * Describes a point-chart geometry. It adds a symbol attribute, null until set, to the shared
 * GeomAttr attributes, reports type "point", and sends visitors to their PointAttr overloads, with
 * or without the table widget bean.
 */
package com.solberix.dashboard.api.bean.widget.geom;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.solberix.dashboard.api.bean.widget.geom.attr.symbol.SymbolAttr;
import com.solberix.dashboard.api.bean.widget.table.TableWidgetBean;
import com.solberix.dashboard.api.bean.widget.visitor.GeomBeanHoneypotVisitor;
import com.solberix.dashboard.api.bean.widget.visitor.GeomBeanVisitor;

/**
 * 点图的属性
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PointAttr extends GeomAttr {

    private SymbolAttr symbol;

    public SymbolAttr getSymbol() {
        return symbol;
    }

    public void setSymbol(SymbolAttr symbol) {
        this.symbol = symbol;
    }

    @Override
    public <T> T accept(GeomBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

    @Override
    public <T> T accept(GeomBeanHoneypotVisitor<T> visitor, TableWidgetBean bean) {
        return visitor.visit(this, bean);
    }

    @Override
    public String getType() {
        // Kept equal to the "point" subtype name in GeomAttr, so that written JSON reads back as
        // PointAttr.
        return "point";
    }
}
