/*
 * Holds per-key conditional styling for a chart, with annotation rich texts and image fills each
 * stored as lists under string keys. As a GlobalFontStyleProcessor it pushes a theme font onto
 * every annotation, passing itself to each RichText as the processor.
 */
package com.solberix.dashboard.api.bean.chart.chart;

import com.solberix.dashboard.api.bean.chart.style.ImageFill;
import com.solberix.dashboard.api.bean.chart.style.RichText;
import com.solberix.dashboard.api.bean.chart.style.theme.FontStyle;
import com.solberix.dashboard.api.bean.chart.style.theme.GlobalFontStyleProcessor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConditionConfig implements GlobalFontStyleProcessor {
    public static final String ANNOTATION = "annotation";
    public static final String EFFECT = "effect";
    public static final String IMAGE_FILL = "imageFill";

    private Map<String, List<RichText>> annotation = new HashMap<>();
    private Map<String, List<ImageFill>> imageFill = new HashMap<>();

    public Map<String, List<RichText>> getAnnotation() {
        return annotation;
    }

    public void setAnnotation(Map<String, List<RichText>> annotation) {
        this.annotation = annotation;
    }

    public Map<String, List<ImageFill>> getImageFill() {
        return imageFill;
    }

    public void setImageFill(Map<String, List<ImageFill>> imageFill) {
        this.imageFill = imageFill;
    }

    /**
     * Image fills are left untouched, and every RichText in every annotation list receives the
     * style. An empty map makes this a no-op.
     */
    @Override
    public void applyFontStyle(FontStyle fontStyle) {
        for (Map.Entry<String, List<RichText>> entry : getAnnotation().entrySet()) {
            for (RichText rich : entry.getValue()) {
                rich.applyFontStyle(fontStyle, this);
            }
        }
    }

    /**
     * Returns a new FontStyle on each call, with a fixed colour, a family fallback list and size
     * 12.
     */
    @Override
    public FontStyle defaultFontStyle() {
        return new FontStyle("#2D2D2D", "Verdana,PingFangSC-Light,Microsoft YaHei,sans-serif", 12);
    }
}
