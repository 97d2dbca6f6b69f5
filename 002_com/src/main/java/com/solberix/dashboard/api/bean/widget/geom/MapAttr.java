/*
 * Marks a geometry as a map. It has only the shared GeomAttr attributes, names itself "map" for
 * JSON, and routes each visitor to its MapAttr overload.
 */
package com.solberix.dashboard.api.bean.widget.geom;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.solberix.dashboard.api.bean.widget.table.TableWidgetBean;
import com.solberix.dashboard.api.bean.widget.visitor.GeomBeanHoneypotVisitor;
import com.solberix.dashboard.api.bean.widget.visitor.GeomBeanVisitor;

/**
 * 地图的属性
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MapAttr extends GeomAttr {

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
        // This must match the "map" name registered in GeomAttr, or reads will not build this
        // class.
        return "map";
    }
}
