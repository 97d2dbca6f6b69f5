/*
 * Describes rich text for chart labels: a formatter string, an array of field names, a map of
 * named FontStyle entries and a map of per-field FormatDef entries. Each constructor creates empty
 * maps and then applies whatever values it was given through the setters. applyTheme and
 * applyFontStyle walk every FontStyle in the style map and ignore the format map.
 */
package com.solberix.dashboard.api.bean.chart.style;

import com.solberix.dashboard.api.bean.chart.format.FormatDef;
import com.solberix.dashboard.api.bean.chart.style.theme.FontStyle;
import com.solberix.dashboard.api.bean.chart.style.theme.GlobalFontStyleProcessor;
import com.solberix.dashboard.api.bean.chart.style.theme.GlobalStyle;
import com.solberix.dashboard.api.bean.chart.style.type.ThemeStyle;
import com.fr.third.fasterxml.jackson.annotation.JsonIgnore;
import com.fr.third.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.Map;

/**
 * 图表富文本配置项
 *
 */
public class RichText {
    // 描述此字段当前是否被自动设置了样式
    private boolean isAuto;
    /**
     * formatter and fields are null unless a constructor or setter assigns them.
     */
    private String formatter;
    private String[] fields;
    /**
     * Serialized under the name style because of the annotation on getRichStyle.
     */
    private Map<String, FontStyle> richStyle;
    private Map<String, FormatDef> formatMap;

    public RichText() {
        richStyle = new HashMap<>();
        formatMap = new HashMap<>();
        // isAuto starts false in every constructor.
        isAuto = false;
    }

    public RichText(String formatter, String[] fields) {
        richStyle = new HashMap<>();
        formatMap = new HashMap<>();
        isAuto = false;
        setFormatter(formatter);
        setFields(fields);
    }

    public RichText(String formatter, String[] fields, Map<String, FontStyle> style) {
        richStyle = new HashMap<>();
        formatMap = new HashMap<>();
        isAuto = false;
        setFormatter(formatter);
        setFields(fields);
        // setRichStyle stores the caller's map in place of the empty one, so passing null here
        // makes applyTheme and applyFontStyle throw later.
        setRichStyle(style);
    }

    public RichText(String formatter, String[] fields, Map<String, FontStyle> style, Map<String, FormatDef> formatMap) {
        richStyle = new HashMap<>();
        this.formatMap = new HashMap<>();
        isAuto = false;
        setFormatter(formatter);
        setFields(fields);
        setRichStyle(style);
        // Same for formatMap: a null argument replaces the empty map and makes addFieldFormat
        // throw.
        setFormatMap(formatMap);
    }

    public Map<String, FormatDef> getFormatMap() {
        return formatMap;
    }

    public void setFormatMap(Map<String, FormatDef> formatMap) {
        this.formatMap = formatMap;
    }

    /**
     * A second call with the same fieldId replaces the earlier format.
     */
    public void addFieldFormat(String fieldId, FormatDef format) {
        this.formatMap.put(fieldId, format);
    }

    /**
     * Kept out of JSON, so the flag only holds state while the object is in memory.
     */
    @JsonIgnore
    public boolean isAuto() {
        return isAuto;
    }

    public void setAuto(boolean auto) {
        isAuto = auto;
    }

    public void setFormatter(String formatter) {
        this.formatter = formatter;
    }

    public String getFormatter() {
        return formatter;
    }

    public void setFields(String[] fields) {
        this.fields = fields;
    }

    public String[] getFields() {
        return fields;
    }

    public void setRichStyle(Map<String, FontStyle> richStyle) {
        this.richStyle = richStyle;
    }

    @JsonProperty("style")
    public Map<String, FontStyle> getRichStyle() {
        return richStyle;
    }

    /**
     * Each FontStyle applies the theme itself; entries are visited in HashMap order.
     */
    public void applyTheme(ThemeStyle themeStyle) {
        for(Map.Entry<String, FontStyle> entry : richStyle.entrySet()) {
            entry.getValue().applyTheme(themeStyle);
        }
    }

    /**
     * global is passed through so GlobalStyle.applyFontStyle can consult the owning component,
     * which LabelConfig supplies as itself.
     */
    public void applyFontStyle(FontStyle fontStyle, GlobalFontStyleProcessor global) {
        for(Map.Entry<String, FontStyle> entry : richStyle.entrySet()) {
            FontStyle style = entry.getValue();
            GlobalStyle.applyFontStyle(style, fontStyle, global);
        }
    }
}
