/*
 * Holds title font settings: an int type code plus the same family, size, style flags, color and
 * single alignment that the table header font carries. It is a standalone data holder that does
 * not reference the table or chart beans. Unknown JSON keys are ignored during deserialization.
 */
package com.solberix.dashboard.api.bean.plate.style.title;

import com.fr.stable.AssistUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PlateTitleFontBean {
    /**
     * Like the other ints here, it defaults to 0 when absent from the input, so a missing type and
     * an explicit 0 look the same.
     */
    private int type;
    private String fontFamily;
    private int fontSize;
    /**
     * The three flags are independent: setting bold does not clear italic or underline, and all
     * three default to false.
     */
    private boolean bold;
    private boolean italic;
    private boolean underline;
    private String fontColor;
    private int fontAlign;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public boolean isUnderline() {
        return underline;
    }

    public void setUnderline(boolean underline) {
        this.underline = underline;
    }

    public String getFontColor() {
        return fontColor;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public int getFontAlign() {
        return fontAlign;
    }

    public void setFontAlign(int fontAlign) {
        this.fontAlign = fontAlign;
    }

    @Override
    public boolean equals(Object o) {
        // Unlike the header font, this includes type, so two titles with identical text styling
        // but types 0 and 1 are unequal. hashCode covers the same eight fields.
        return o instanceof PlateTitleFontBean
                && AssistUtils.equals(this.type, ((PlateTitleFontBean) o).type)
                && AssistUtils.equals(this.fontSize, ((PlateTitleFontBean) o).fontSize)
                && AssistUtils.equals(this.bold, ((PlateTitleFontBean) o).bold)
                && AssistUtils.equals(this.italic, ((PlateTitleFontBean) o).italic)
                && AssistUtils.equals(this.underline, ((PlateTitleFontBean) o).underline)
                && AssistUtils.equals(this.fontAlign, ((PlateTitleFontBean) o).fontAlign)
                && AssistUtils.equals(this.fontFamily, ((PlateTitleFontBean) o).fontFamily)
                && AssistUtils.equals(this.fontColor, ((PlateTitleFontBean) o).fontColor);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(this.type, this.fontFamily, this.fontSize, this.bold, this.italic, this.underline, this.fontColor, this.fontAlign);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
