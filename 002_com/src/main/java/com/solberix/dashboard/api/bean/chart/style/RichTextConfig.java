/*
 * Base class that owns one RichText and forwards theme changes to it; subclasses such as
 * LabelConfig build on it.
 */
package com.solberix.dashboard.api.bean.chart.style;

import com.solberix.dashboard.api.bean.chart.style.type.ThemeStyle;

public class RichTextConfig {

    private RichText rich;

    public RichTextConfig() {
        // Starts with an empty RichText so getRich returns non-null until setRich stores null.
        rich = new RichText();
    }

    public RichText getRich() {
        return rich;
    }

    public void setRich(RichText rich) {
        this.rich = rich;
    }

    /**
     * LabelConfig overrides this, so its rich-text entries are not themed through this method.
     */
    public void applyTheme(ThemeStyle themeStyle) {
        rich.applyTheme(themeStyle);
    }
}
