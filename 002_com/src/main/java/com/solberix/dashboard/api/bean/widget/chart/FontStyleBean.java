/*
 * Holds the text style of a chart element as read from and written to JSON. The fields are
 * independent and nothing here checks or combines them, so code that draws text must read auto
 * first and use the theme while it is true.
 */
package com.solberix.dashboard.api.bean.widget.chart;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 文字样式: auto uses the theme font; otherwise family, size, color, weight, slant and
 * alignment as set. fontBold and bold both ask for a bold font.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FontStyleBean {

    private int type;
    /**
     * Starts as true, so a bean built by the no-argument constructor, or read from JSON without an
     * auto key, follows the theme until auto is set to false.
     */
    private boolean auto = true;
    private String fontFamily;
    /**
     * fontSize and fontAlign are primitive ints, so they read as 0 when absent from the JSON
     * rather than null.
     */
    private int fontSize;
    private String fontColor;
    private boolean fontBold;
    private boolean bold;
    private boolean italic;
    private int fontAlign;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isAuto() {
        return auto;
    }

    public void setAuto(boolean auto) {
        this.auto = auto;
    }

    public String getFontFamily() {
        return fontFamily;
    }

    public void setFontFamily(String fontFamily) {
        this.fontFamily = fontFamily;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public String getFontColor() {
        return fontColor;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public boolean isFontBold() {
        return fontBold;
    }

    public void setFontBold(boolean fontBold) {
        this.fontBold = fontBold;
    }

    public boolean isBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public boolean isItalic() {
        return italic;
    }

    public void setItalic(boolean italic) {
        this.italic = italic;
    }

    public int getFontAlign() {
        return fontAlign;
    }

    public void setFontAlign(int fontAlign) {
        this.fontAlign = fontAlign;
    }

}
