/*
 * Text geometry holding rich text that takes part in font and theme handling. Font and theme calls
 * first run the Geom logic and then pass on to the RichText, so rich must be set before either is
 * called.
 */
package com.solberix.dashboard.api.bean.chart.grammar.geom;

import com.solberix.dashboard.api.bean.chart.data.VanDataModelProvider;
import com.solberix.dashboard.api.bean.chart.style.Field;
import com.solberix.dashboard.api.bean.chart.style.RichText;
import com.solberix.dashboard.api.bean.chart.style.theme.FontStyle;
import com.solberix.dashboard.api.bean.chart.style.theme.GlobalFontStyleProcessor;
import com.solberix.dashboard.api.bean.chart.style.type.ThemeStyle;

public class Text extends Geom implements GlobalFontStyleProcessor {
    /**
     * Receives the forwarded font and theme calls; it is read without a null check.
     */
    private RichText rich;
    /**
     * Plain flag with no logic here; false until setAutoFont is called.
     */
    private boolean autoFont;

    public Text(Field measure, VanDataModelProvider data) {
        super(measure, data);
    }

    public void setRich(RichText rich) {
        this.rich = rich;
    }

    public RichText getRich() {
        return rich;
    }

    @Override
    public GeomType getType() {
        return GeomType.TEXT;
    }

    @Override
    public void applyFontStyle(FontStyle fontStyle) {
        super.applyFontStyle(fontStyle);
        // Builds a new FontStyle from the given one and turns mobile off on that instance before
        // passing it to rich, together with this geom.
        FontStyle style = new FontStyle(fontStyle);

        style.setMobile(false);
        this.rich.applyFontStyle(style, this);
    }

    @Override
    public FontStyle defaultFontStyle() {
        // Default of Verdana-first fallback family list at size 14.
        return new FontStyle("", "Verdana,PingFang,Microsoft YaHei,sans-serif", 14);
    }

    @Override
    public void applyTheme(ThemeStyle themeStyle) {
        super.applyTheme(themeStyle);
        // Applied after the Geom theme, so rich sees the theme once the base step has run.
        this.rich.applyTheme(themeStyle);
    }

    public boolean isAutoFont() {
        return autoFont;
    }

    public void setAutoFont(boolean autoFont) {
        this.autoFont = autoFont;
    }

}
