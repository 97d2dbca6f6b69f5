/*
 * Describes text appearance (family list, size, fill, bold, italic, alignment) and converts it
 * into CSS-style values for JSON and into a java.awt.Font. The mobile flag scales sizes above 10
 * by MOBILE_FONT_SCALE in getFontSize and getFont, while originFontSize keeps the stored value.
 * The auto flag tells GlobalStyle.applyFontStyle to overwrite this style from the global one.
 */
package com.solberix.dashboard.api.bean.chart.style.theme;

import com.solberix.dashboard.api.bean.chart.style.type.ThemeStyle;
import com.fr.third.fasterxml.jackson.annotation.JsonIgnore;
import com.fr.third.fasterxml.jackson.annotation.JsonInclude;

import java.awt.Font;

/**
 * 字体样式
 */
public class FontStyle implements Cloneable {

    public static final float MOBILE_FONT_SCALE = 0.85f;

    /**
     * True means the style follows the global style entirely; false means only its empty fields
     * are filled from the global style.
     */
    private boolean auto = true;

    /**
     * 字体
     * console Monaco font
     */
    private String fontFamily;
    /**
     * CSS textAlign
     * center left right
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    private String textAlign;
    private int fontSize;
    /**
     * 文字颜色
     * text Fill
     */
    private String textFill;
    private boolean fontBold;
    private boolean italic;

    /**
     * 适应移动端，需要将字体缩小
     */
    private boolean mobile = false;


    public FontStyle() {
    }

    /**
     * 复制构造方法
     */
    public FontStyle(FontStyle tpl) {
        this.textFill = tpl.getTextFill();
        this.fontFamily = tpl.getFontFamily();
        this.textAlign = tpl.getTextAlign();
        // Copies the raw size, not getFontSize, so copying a mobile style does not shrink the size
        // a second time.
        this.fontSize = tpl.originFontSize();
        this.italic = tpl.isItalic();
        this.fontBold = tpl.isFontBold();
        this.auto = tpl.isAuto();
        this.mobile = tpl.isMobile();
    }

    /**
     * @param textFill   色彩
     * @param fontFamily 字体
     * @param fontSize   字体大小
     */
    public FontStyle(String textFill, String fontFamily, int fontSize) {
        super();
        this.textFill = textFill;
        this.fontFamily = fontFamily;
        this.fontSize = fontSize;
    }


    public FontStyle(String textFill, String fontFamily, int fontSize, boolean fontBold, boolean italic) {
        super();
        this.textFill = textFill;
        this.fontFamily = fontFamily;
        this.fontSize = fontSize;
        this.fontBold = fontBold;
        this.italic = italic;
    }

    public String getFontFamily() {
        return fontFamily;
    }

    public void setFontFamily(String fontFamily) {
        this.fontFamily = fontFamily;
    }

    public String getTextAlign() {
        return textAlign;
    }

    public void setTextAlign(String textAlign) {
        this.textAlign = textAlign;
    }

    public int getFontSize() {
        // Example: mobile with size 14 gives round(11.9) = 12, while a size of 10 or less is
        // returned unchanged. This scaled value is also what JSON carries as fontSize.
        return isMobile() && fontSize > 10 ? Math.round(fontSize * MOBILE_FONT_SCALE) : fontSize;
    }

    public int originFontSize() {
        return this.fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    @JsonIgnore
    public boolean isFontBold() {
        return fontBold;
    }

    public void setFontBold(boolean fontBold) {
        this.fontBold = fontBold;
    }

    @JsonIgnore
    public boolean isItalic() {
        return italic;
    }

    public void setItalic(boolean italic) {
        this.italic = italic;
    }

    @JsonIgnore
    public boolean isAuto() {
        return auto;
    }

    public void setAuto(boolean auto) {
        this.auto = auto;
    }

    public String getTextFill() {
        return textFill;
    }

    public void setTextFill(String textFill) {
        this.textFill = textFill;
    }

    /**
     * Bold and italic are hidden from JSON, which receives these CSS-style strings instead; each
     * is empty when its flag is off.
     */
    public String getFontStyle() {
        return isItalic() ? "italic" : "";
    }

    public String getFontWeight() {
        return isFontBold() ? "bold" : "";
    }

    @JsonIgnore
    public Font getFont() {
        String family = fontFamily;
        // Only the first family in a comma list is used, so "Monaco,Verdana" yields Monaco.
        if (fontFamily.contains(",")) {
            family = fontFamily.substring(0, fontFamily.indexOf(","));
        }
        return getFont(family);
    }

    public Font getFont(String name) {
        // Style bits follow java.awt.Font, where 1 is BOLD and 2 is ITALIC, so bold italic gives
        // 3; the size is the mobile-scaled one.
        int style = 0;
        style += isFontBold() ? 1 : 0;
        style += isItalic() ? 2 : 0;
        return new Font(name, style, getFontSize());
    }

    @Override
    public FontStyle clone() throws CloneNotSupportedException {
        // A shallow copy is independent here because every field is a primitive or an immutable
        // String.
        return (FontStyle) super.clone();
    }

    public void applyTheme(ThemeStyle themeStyle) {
        this.textFill = themeStyle.applyColor(textFill, "#FFFFFF", "#1A1A1A");
    }

    public boolean isMobile() {
        return mobile;
    }

    public void setMobile(boolean mobile) {
        this.mobile = mobile;
    }
}
