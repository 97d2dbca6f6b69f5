/*
 * JSON-bound bean with a visibility flag and layer, zoom-in and zoom-out strings, skipping unknown
 * keys on read.
 */
package com.solberix.dashboard.api.bean.widget.setting.table;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 地理信息看板中的背景风格
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GisBackgroundStyleBean {
    /**
     * Defaults to true, so a JSON object without a show key keeps the background shown; the three
     * strings stay null when their keys are absent.
     */
    private boolean show = true;
    private String layer;
    private String zoomIn;
    private String zoomOut;

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public String getLayer() {
        return layer;
    }

    public void setLayer(String layer) {
        this.layer = layer;
    }

    public String getZoomOut() {
        return zoomOut;
    }

    public void setZoomOut(String zoomOut) {
        this.zoomOut = zoomOut;
    }

    public String getZoomIn() {
        return zoomIn;
    }

    public void setZoomIn(String zoomIn) {
        this.zoomIn = zoomIn;
    }
}
