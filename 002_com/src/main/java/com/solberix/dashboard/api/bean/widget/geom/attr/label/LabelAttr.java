/*
 * Label settings for a chart, bound to JSON by Jackson with unknown keys skipped. Besides a
 * validity flag exposed as "valid", it holds content, position, display mode, overlap and
 * auto-adjust choices as free strings or flags, and a flag recording whether the position was
 * changed.
 */
package com.solberix.dashboard.api.bean.widget.geom.attr.label;

import com.solberix.dashboard.api.bean.widget.geom.attr.AesAttr;
import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fr.third.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LabelAttr extends AesAttr {

    /**
     * Renames the property so JSON reads and writes it as "valid" instead of "labelValid"; it
     * starts true.
     */
    @JsonProperty("valid")
    private boolean labelValid = true;
    /**
     * These strings start null and accept any value; no allowed set is checked here.
     */
    private String content;
    private String position;
    private String showWay;
    private boolean allowOverlap; //默认false
    private String autoAdjust;

    /**
     * Jackson derives the key "hasPositionModified" from isHasPositionModified; it starts false.
     */
    private boolean hasPositionModified;//判断label是否修改过方位

    public boolean isLabelValid() {
        return labelValid;
    }

    public void setLabelValid(boolean labelValid) {
        this.labelValid = labelValid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getShowWay() {
        return showWay;
    }

    public void setShowWay(String showWay) {
        this.showWay = showWay;
    }

    public boolean isAllowOverlap() {
        return allowOverlap;
    }

    public void setAllowOverlap(boolean allowOverlap) {
        this.allowOverlap = allowOverlap;
    }

    public String getAutoAdjust() {
        return autoAdjust;
    }

    public void setAutoAdjust(String autoAdjust) {
        this.autoAdjust = autoAdjust;
    }

    public boolean isHasPositionModified() {
        return hasPositionModified;
    }

    public void setHasPositionModified(boolean hasPositionModified) {
        this.hasPositionModified = hasPositionModified;
    }
}
