/*
 * Value object describing an image used as a map background: an id, a width, a height and a scale
 * factor. create and clone set all four fields. equals and hashCode cover the same four fields, so
 * equal beans hash alike and can serve as map keys.
 */
package com.solberix.dashboard.api.bean.chart.chart;

import com.fr.stable.AssistUtils;

public class ImageMapConfigBean {
    private String id;
    private int width;
    private int height;
    private double imageScale;

    public static ImageMapConfigBean create(String id, int width, int height, double imageScale) {
        ImageMapConfigBean bean = new ImageMapConfigBean();
        bean.setId(id);
        bean.setHeight(height);
        bean.setWidth(width);
        bean.setImageScale(imageScale);
        return bean;
    }

    /**
     * Field-by-field copy. Every field is a String or a primitive, so the copy shares no mutable
     * state with the original.
     */
    public ImageMapConfigBean clone() {
        ImageMapConfigBean clone = new ImageMapConfigBean();
        clone.setId(this.id);
        clone.setHeight(this.height);
        clone.setWidth(this.width);
        clone.setImageScale(this.imageScale);
        return clone;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public double getImageScale() {
        return imageScale;
    }

    public void setImageScale(double imageScale) {
        this.imageScale = imageScale;
    }

    /**
     * Equal only when width, height, imageScale and id all match. Because instanceof is used, an
     * instance of a subclass can compare equal.
     */
    public boolean equals(Object obj) {
        return obj instanceof ImageMapConfigBean
                && AssistUtils.equals(this.width, ((ImageMapConfigBean) obj).width)
                && AssistUtils.equals(this.height, ((ImageMapConfigBean) obj).height)
                && AssistUtils.equals(this.imageScale, ((ImageMapConfigBean) obj).imageScale)
                && AssistUtils.equals(this.id, ((ImageMapConfigBean) obj).id);
    }

    /**
     * Hashes exactly the fields equals compares, keeping the two consistent.
     */
    public int hashCode() {
        return AssistUtils.hashCode(new Object[]{id, width, height, imageScale});
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
