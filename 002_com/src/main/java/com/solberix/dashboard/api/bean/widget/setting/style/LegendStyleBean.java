/*
 * Legend style bound to JSON: an on/off flag, a nested font style, and border colour and position
 * strings. Unknown keys are skipped on read. The font style and both strings are omitted from
 * output while null, but enabled is always written and reads as false when absent.
 */
package com.solberix.dashboard.api.bean.widget.setting.style;

import com.solberix.dashboard.api.bean.widget.chart.FontStyleBean;
import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fr.third.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class LegendStyleBean {
    private boolean enabled;
    private FontStyleBean fontStyle;
    private String borderColor;
    private String position;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public FontStyleBean getFontStyle() {
        return fontStyle;
    }

    public void setFontStyle(FontStyleBean fontStyle) {
        this.fontStyle = fontStyle;
    }

    public String getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(String borderColor) {
        this.borderColor = borderColor;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
