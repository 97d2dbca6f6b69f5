/*
 * Background setting bound from JSON, with unknown properties skipped.
 */
package com.solberix.dashboard.api.bean.widget.setting.table;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 背景: type "image" uses the attached picture named by imageId, any other type the color.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BackgroundStyleBean {

    /**
     * Compared as a plain string; nothing here checks that color or imageId matches it, so both
     * can be set at once.
     */
    private String type;
    private String color;
    /**
     * An attachment id, not a path; it stays null when the JSON has none.
     */
    private String imageId;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }
}
