/*
 * Holds the style that every analysis line shares as three plain strings. The class is not
 * declared abstract, so it can be built on its own. Subclasses add their own fields beside these.
 * Nothing here checks the color or the line type text.
 */
package com.solberix.dashboard.api.bean.widget.dimension.chart.analysis;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 分析线(警戒线, 趋势线)的共同样式: name, color and line type.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AbstractLineStyleBean {

    private String name;
    private String color;
    private String lineType;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getLineType() {
        return lineType;
    }

    public void setLineType(String lineType) {
        this.lineType = lineType;
    }

}
