/*
 * Describes the font used for table body cells: family, size, bold, italic and underline flags,
 * color, and two alignment codes, dimFontAlign and tarFontAlign, where the header counterpart has
 * only one. It is a plain data holder with no validation, so any int is accepted for size and
 * alignment and either string may be null. Unknown JSON keys are ignored.
 */
package com.solberix.dashboard.api.bean.plate.style.table;

import com.fr.stable.AssistUtils;
import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PlateTableBodyFontBean {

    /**
     * Fields missing from the input keep Java defaults: for example, input
     * {"fontSize":12,"bold":true} yields fontSize 12, bold true, italic and underline false, both
     * alignments 0, and fontFamily and fontColor null.
     */
    private String fontFamily;
    private int fontSize;
    private boolean bold;
    private boolean italic;
    private boolean underline;
    private String fontColor;
    private int dimFontAlign;
    private int tarFontAlign;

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

    public int getDimFontAlign() {
        return dimFontAlign;
    }

    public void setDimFontAlign(int dimFontAlign) {
        this.dimFontAlign = dimFontAlign;
    }

    public int getTarFontAlign() {
        return tarFontAlign;
    }

    public void setTarFontAlign(int tarFontAlign) {
        this.tarFontAlign = tarFontAlign;
    }


    @Override
    public boolean equals(Object o) {
        // Checks all eight fields, the primitives before the two strings, and the && chain stops
        // at the first mismatch. The same eight fields go into hashCode, so two beans that differ
        // only in tarFontAlign are unequal and will usually hash differently.
        return o instanceof PlateTableBodyFontBean
                && AssistUtils.equals(this.fontSize, ((PlateTableBodyFontBean) o).fontSize)
                && AssistUtils.equals(this.bold, ((PlateTableBodyFontBean) o).bold)
                && AssistUtils.equals(this.italic, ((PlateTableBodyFontBean) o).italic)
                && AssistUtils.equals(this.underline, ((PlateTableBodyFontBean) o).underline)
                && AssistUtils.equals(this.dimFontAlign, ((PlateTableBodyFontBean) o).dimFontAlign)
                && AssistUtils.equals(this.tarFontAlign, ((PlateTableBodyFontBean) o).tarFontAlign)
                && AssistUtils.equals(this.fontFamily, ((PlateTableBodyFontBean) o).fontFamily)
                && AssistUtils.equals(this.fontColor, ((PlateTableBodyFontBean) o).fontColor);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(this.fontFamily, this.fontSize, this.bold, this.italic, this.underline, this.fontColor, this.dimFontAlign, this.tarFontAlign);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }
}
