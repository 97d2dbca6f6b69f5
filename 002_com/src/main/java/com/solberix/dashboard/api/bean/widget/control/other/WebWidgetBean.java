/*
 * A web page widget that adds only the page address to the common widget settings. getType always
 * returns the same code, and accept sends the bean to the visitor's overload for this class and
 * returns what that overload returns.
 */
package com.solberix.dashboard.api.bean.widget.control.other;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.solberix.dashboard.api.bean.visitor.WidgetBeanVisitor;
import com.solberix.dashboard.api.bean.widget.AbstractWidgetBean;

/**
 * 网页控件: url is the address of the shown page.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WebWidgetBean extends AbstractWidgetBean {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int getType() {
        return 57;
    }

    @Override
    public <T> T accept(WidgetBeanVisitor<T> visitor) {
        return visitor.visit(this);
    }

}
