/*
 * Holds axis title style as a JSON-mapped bean: a display flag, the title text, a nested font
 * style and a modified flag. Unknown JSON keys are ignored on read.
 */
package com.solberix.dashboard.api.bean.widget.dimension.chart.axis;

import com.solberix.dashboard.api.bean.widget.chart.FontStyleBean;
import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AxisTitleStyleBean {
    private boolean displayed;
    private String title;
    private FontStyleBean fontStyle;
    private boolean modified;


    public boolean isDisplayed() {
        return displayed;
    }

    public void setDisplayed(boolean displayed) {
        this.displayed = displayed;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public FontStyleBean getFontStyle() {
        return fontStyle;
    }

    public void setFontStyle(FontStyleBean fontStyle) {
        this.fontStyle = fontStyle;
    }

    /**
     * Uses a get prefix on a boolean where the other flag uses is. Jackson's default naming still
     * maps both getModified and isDisplayed to the properties modified and displayed.
     */
    public boolean getModified() {
        return modified;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }
}
