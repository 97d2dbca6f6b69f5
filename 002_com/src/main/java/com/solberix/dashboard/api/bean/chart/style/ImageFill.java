/*
 * Pairs an image source string with an ImageFillType describing how the image fills its area, set
 * through the constructor or the setters.
 */
package com.solberix.dashboard.api.bean.chart.style;

import com.solberix.dashboard.api.bean.chart.style.type.ImageFillType;

/**
 * 此类表示图片的填充属性，比如颜色填充类型，图片路径等
 */
public class ImageFill {
    private String src;
    private ImageFillType fillType;

    /**
     * Both values are stored as given, including null; nothing checks the source.
     */
    public ImageFill(String src, ImageFillType fillType) {
        this.src = src;
        this.fillType = fillType;
    }

    public ImageFillType getFillType() {
        return fillType;
    }

    public void setFillType(ImageFillType fillType) {
        this.fillType = fillType;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }
}
