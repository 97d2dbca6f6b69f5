/*
 * Geometry attribute that holds one text setting, reports type "text" and hands itself to either
 * visitor kind, so visitors reach the text through getText.
 */
package com.solberix.dashboard.api.bean.widget.geom;

import com.solberix.dashboard.api.bean.widget.geom.attr.text.TextAttr;
import com.solberix.dashboard.api.bean.widget.table.TableWidgetBean;
import com.solberix.dashboard.api.bean.widget.visitor.GeomBeanHoneypotVisitor;
import com.solberix.dashboard.api.bean.widget.visitor.GeomBeanVisitor;

public class TextAndWordCloudAttr extends GeomAttr {

    /**
     * Null until setText is called or JSON supplies it; no default object is built.
     */
    private TextAttr text;

    public TextAttr getText() {
        return text;
    }

    public void setText(TextAttr text) {
        this.text = text;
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
        return "text";
    }
}
