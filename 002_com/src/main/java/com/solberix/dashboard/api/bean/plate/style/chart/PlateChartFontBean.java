/*
 * JSON bean for the font of chart text; equals and hashCode compare family, size, color, bold and
 * italic field by field, and unknown JSON properties are ignored.
 */
package com.solberix.dashboard.api.bean.plate.style.chart;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.Objects;

/**
 * 图表文字的字体
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PlateChartFontBean {

    private String fontFamily;
    /**
     * Defaults to 0 when the JSON omits it, and no range is enforced.
     */
    private int fontSize;
    private String color;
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

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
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

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof lets a subclass instance compare equal when its five fields match.
        if (!(o instanceof PlateChartFontBean)) {
            return false;
        }
        PlateChartFontBean that = (PlateChartFontBean) o;
        return Objects.equals(fontFamily, that.fontFamily) &&
                Objects.equals(fontSize, that.fontSize) &&
                Objects.equals(color, that.color) &&
                Objects.equals(bold, that.bold) &&
                Objects.equals(italic, that.italic);
    }

    @Override
    public int hashCode() {
        // Uses exactly the fields that equals compares, so two equal fonts always hash alike, as
        // hash-based sets and map keys require.
        return Objects.hash(fontFamily, fontSize, color, bold, italic);
    }

}
