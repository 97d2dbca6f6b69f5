/*
 * Describes a line-chart geometry: the shared GeomAttr attributes plus one line-connect attribute,
 * which is null until set. It reports type "line" and sends each visitor to its LineAttr overload,
 * passing the table widget bean along in the second form.
 */
package com.solberix.dashboard.api.bean.widget.geom;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.solberix.dashboard.api.bean.widget.geom.attr.line.connect.LineConnectAttr;
import com.solberix.dashboard.api.bean.widget.table.TableWidgetBean;
import com.solberix.dashboard.api.bean.widget.visitor.GeomBeanHoneypotVisitor;
import com.solberix.dashboard.api.bean.widget.visitor.GeomBeanVisitor;

/**
 * 折线图的属性: lineConnect holds the line style and the radar switch.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LineAttr extends GeomAttr {

    private LineConnectAttr lineConnect;

    public LineConnectAttr getLineConnect() {
        return lineConnect;
    }

    public void setLineConnect(LineConnectAttr lineConnect) {
        this.lineConnect = lineConnect;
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
        // Kept equal to the "line" subtype name in GeomAttr, so that written JSON reads back as
        // LineAttr.
        return "line";
    }
}
