/*
 * Names one widget placed in a tab by its id, read from JSON with unknown properties ignored.
 */
package com.solberix.dashboard.api.bean.widget.multitab;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Tab页中的一个控件
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WidgetTabIdBean {

    private String wId;

    public String getwId() {
        return wId;
    }

    public void setwId(String wId) {
        this.wId = wId;
    }

}
