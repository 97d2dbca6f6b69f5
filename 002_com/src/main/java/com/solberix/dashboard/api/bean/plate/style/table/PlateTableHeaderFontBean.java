/*
 * Holds the font settings for table header cells: family, size, three style flags, a color string
 * and one alignment code. It has no logic besides accessors and value equality, and unknown JSON
 * keys are skipped.
 */
package com.solberix.dashboard.api.bean.plate.style.table;

import com.fr.stable.AssistUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PlateTableHeaderFontBean {

    /**
     * Unset fields keep Java defaults: a header read from {"fontColor":"#333333"} keeps fontSize
     * 0, fontAlign 0, all three flags false and fontFamily null.
     */
    private String fontFamily;
    private int fontSize;
    private boolean bold;
    private boolean italic;
    private boolean underline;
    private String fontColor;
    /**
     * Stored as given with no range check. It is 0 both when unset and when sent explicitly as 0,
     * so the two cases cannot be told apart here.
     */
    private int fontAlign;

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
        // All seven fields are compared and the same seven are hashed, so beans equal here also
        // share a hash code. Comparison stops at the first differing field.
        return o instanceof PlateTableHeaderFontBean
                && AssistUtils.equals(this.fontSize, ((PlateTableHeaderFontBean) o).fontSize)
                && AssistUtils.equals(this.bold, ((PlateTableHeaderFontBean) o).bold)
                && AssistUtils.equals(this.italic, ((PlateTableHeaderFontBean) o).italic)
                && AssistUtils.equals(this.underline, ((PlateTableHeaderFontBean) o).underline)
                && AssistUtils.equals(this.fontAlign, ((PlateTableHeaderFontBean) o).fontAlign)
                && AssistUtils.equals(this.fontFamily, ((PlateTableHeaderFontBean) o).fontFamily)
                && AssistUtils.equals(this.fontColor, ((PlateTableHeaderFontBean) o).fontColor);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(this.fontFamily, this.fontSize, this.bold, this.italic, this.underline, this.fontColor, this.fontAlign);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

}
