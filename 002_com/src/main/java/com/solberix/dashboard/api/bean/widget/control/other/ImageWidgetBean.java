/*
 * An image widget that adds only the picture source to the common widget settings. Its type code
 * is the same for every instance, and accept hands the bean to the visitor's overload for this
 * class and returns that result.
 */
package com.solberix.dashboard.api.bean.widget.control.other;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.solberix.dashboard.api.bean.visitor.WidgetBeanVisitor;
import com.solberix.dashboard.api.bean.widget.AbstractWidgetBean;

/**
 * 图片控件: src is the attachment id of the picture.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ImageWidgetBean extends AbstractWidgetBean {

    private String src;

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    @Override
    public int getType() {
        return 56;
    }

    @Override
    public <T> T accept(WidgetBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

}
