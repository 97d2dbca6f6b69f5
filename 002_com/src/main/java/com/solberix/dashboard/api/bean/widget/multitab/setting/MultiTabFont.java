/*
 * Font settings for a tab title, bound from JSON: family, size, and bold and italic flags, with
 * unknown properties ignored.
 */
package com.solberix.dashboard.api.bean.widget.multitab.setting;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Tab标题的字体
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MultiTabFont {

    private String fontFamily;
    /**
     * Primitive, so a size or flag missing from the JSON reads as 0 or false, not null; only the
     * family can be null.
     */
    private int fontSize;
    private boolean bold;
    private boolean italic;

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

}
