/*
 * Tooltip settings built on RichTextConfig: a background color, a shared flag and a forecast key,
 * with a fixed opacity taken from StyleConstant. Theming passes the background through
 * themeStyle.applyColor and, unless some rich-text style is flagged mobile, themes the rich text
 * with the opposite theme. Font styles go to the rich text, with this object as the source of
 * defaults.
 */
package com.solberix.dashboard.api.bean.chart.style;

import com.solberix.dashboard.api.bean.chart.style.theme.FontStyle;
import com.solberix.dashboard.api.bean.chart.style.theme.GlobalFontStyleProcessor;
import com.solberix.dashboard.api.bean.chart.style.type.ThemeStyle;

import java.util.Iterator;
import java.util.Map;

public class TooltipConfig extends RichTextConfig implements GlobalFontStyleProcessor {
    private String background;

    private boolean shared = false;

    private String forecastKey;

    public void setShared(boolean shared) {
        this.shared = shared;
    }

    public boolean getShared() {
        return shared;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getBackground() {
        return background;
    }

    public double getOpacity() {
        return StyleConstant.TOOLTIP_BACKGROUND_OPACITY;
    }

    @Override
    public void applyTheme(ThemeStyle themeStyle) {
        background = themeStyle.applyColor(background, "#FFFFFF", "#000000");
        if (needApplyTheme(getRich())) {
            // DEFAULT becomes DARK and any other theme becomes DEFAULT, so the text is themed for
            // the inverse of the tooltip's theme.
            getRich().applyTheme(themeStyle == ThemeStyle.DEFAULT ? ThemeStyle.DARK : ThemeStyle.DEFAULT);
        }
    }

    /**
     * Returns false as soon as one rich style is mobile; an empty style map yields true.
     */
    public static boolean needApplyTheme(RichText rich) {
        Map<String, FontStyle> styles = rich.getRichStyle();
        Iterator<Map.Entry<String, FontStyle>> itr = styles.entrySet().iterator();
        while (itr.hasNext()) {
            if (itr.next().getValue().isMobile()) {
                return false;
            }
        }
        return true;
    }

    public String getForecastKey() {
        return forecastKey;
    }

    public void setForecastKey(String forecastKey) {
        this.forecastKey = forecastKey;
    }

    @Override
    public void applyFontStyle(FontStyle fontStyle) {
        getRich().applyFontStyle(fontStyle, this);
    }

    @Override
    public FontStyle defaultFontStyle() {
        return new FontStyle("", "Verdana,PingFang,Microsoft YaHei,sans-serif", 14);
    }
}
