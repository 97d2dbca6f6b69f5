/*
 * Holds colouring by dimension value: a colour list, a map from dimension value to colour, and an
 * auto switch of its own.
 */
package com.solberix.dashboard.api.bean.widget.geom.attr.color;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.List;
import java.util.Map;

/**
 * 按维度值着色: auto uses the theme colors; colorMap fixes a color per dimension value.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DimensionColorAttr {

    private List<String> colors;
    private Map<String, String> colorMap;
    /**
     * Defaults to true like the switch in AesAttr, but this class does not extend AesAttr and so
     * keeps its own field.
     */
    private boolean auto = true;

    public boolean isAuto() {
        return auto;
    }

    public void setAuto(boolean auto) {
        this.auto = auto;
    }

    public List<String> getColors() {
        return colors;
    }

    public void setColors(List<String> colors) {
        this.colors = colors;
    }

    public Map<String, String> getColorMap() {
        return colorMap;
    }

    public void setColorMap(Map<String, String> colorMap) {
        this.colorMap = colorMap;
    }

}
