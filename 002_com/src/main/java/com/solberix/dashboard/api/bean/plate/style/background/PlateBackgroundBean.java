/*
 * JSON bean for a background; equals and hashCode cover all four fields, and unknown JSON
 * properties are skipped when read.
 */
package com.solberix.dashboard.api.bean.plate.style.background;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.Objects;

/**
 * 背景: type tells whether value is a color or an image; an image background names the attached
 * picture by imageId.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PlateBackgroundBean {

    private String type;
    private String value;
    /**
     * Defaults to 1, which stays in place when the JSON has no opacity.
     */
    private double opacity = 1;
    private String imageId;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public double getOpacity() {
        return opacity;
    }

    public void setOpacity(double opacity) {
        this.opacity = opacity;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof accepts subclasses, so a subclass instance with equal fields can compare
        // equal to this class.
        if (!(o instanceof PlateBackgroundBean)) {
            return false;
        }
        PlateBackgroundBean that = (PlateBackgroundBean) o;
        return Objects.equals(type, that.type) &&
                Objects.equals(value, that.value) &&
                Objects.equals(opacity, that.opacity) &&
                Objects.equals(imageId, that.imageId);
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal beans always produce the same
        // hash.
        return Objects.hash(type, value, opacity, imageId);
    }

}
