/*
 * Builds the RichText used for text-bearing settings such as labels, either from the subclass's
 * HTML content or from a generated one-line-per-dimension template. Subclasses supply the content
 * and a default font style. In both paths each field id gets a FormatDef built from the calculate
 * widget's translated dimension beans, so field formats follow the dimension settings.
 */
package com.solberix.dashboard.api.chart.geom.attr;

import com.solberix.dashboard.api.bean.chart.RichTextParser;
import com.solberix.dashboard.api.bean.chart.format.FormatDef;
import com.solberix.dashboard.api.bean.chart.style.RichText;
import com.solberix.dashboard.api.bean.chart.style.theme.FontStyle;
import com.solberix.dashboard.api.bean.widget.dimension.WidgetDimensionBean;
import com.solberix.dashboard.api.bean.widget.geom.attr.AesAttr;
import com.solberix.dashboard.api.chart.ChartCalculateWidget;
import com.solberix.dashboard.api.chart.geom.widget.GeomWidget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractRichTextAesWidget<T extends AesAttr> extends AbstractAesWidget<T> {
    /**
     * Style key written into every generated template line and mapped to the default font style,
     * tying each line to that single style.
     */
    public final static String DEFAULT_STYLE_KEY = "0";

    public AbstractRichTextAesWidget(T value) {
        super(value);
    }

    /**
     * Null content falls back to the generated template; otherwise the HTML is parsed with the
     * default font style, and each field the parser finds gets its format. The parse branch reads
     * geomWidget's calculate widget, so geomWidget must be non-null there.
     */
    public RichText getRichText(GeomWidget geomWidget) {
        if (getHtmlContent() == null) {
            return getDefaultRichConfig(geomWidget);
        } else {
            RichTextParser parser = new RichTextParser();
            RichText rich = parser.parse(getHtmlContent(), getDefaultFontStyle());
            ChartCalculateWidget calWidget = geomWidget.getCalWidget();
            Map<String, WidgetDimensionBean> dimensionMap = calWidget.getTranDimensions();
            for (String dId : rich.getFields()) {
                WidgetDimensionBean bean = dimensionMap.get(dId);
                rich.addFieldFormat(dId, GeomWidget.createFormatDef(bean, calWidget));
            }
            return rich;
        }
    }

    /**
     * For ids [a, b] the template becomes "{0|${a}}\n{0|${b}}\n", with field ids [a, b] in the
     * same order and one FormatDef per id. With a null geomWidget the dimension map stays empty,
     * so each format is built from a null bean and a null calculate widget.
     */
    protected RichText getDefaultRichConfig(GeomWidget geomWidget) {
        StringBuilder formatter = new StringBuilder("");
        List<String> fieldIds = new ArrayList<String>();
        List<String> ids = getDimensionIds();
        Map<String, FormatDef> formatMap = new HashMap<String, FormatDef>();
        Map<String, WidgetDimensionBean> dimensionMap = new HashMap<String, WidgetDimensionBean>();
        ChartCalculateWidget calWidget = null;
        if (null != geomWidget) {
            calWidget = geomWidget.getCalWidget();
            dimensionMap = calWidget.getTranDimensions();
        }
        for (String id : ids) {
            fieldIds.add(id);
            String content = String.format("{%s|${%s}}\n", DEFAULT_STYLE_KEY, id);
            formatter.append(content);
            WidgetDimensionBean bean = dimensionMap.get(id);
            formatMap.put(id, GeomWidget.createFormatDef(bean, calWidget));
        }
        Map<String, FontStyle> richStyle = new HashMap<String, FontStyle>();
        richStyle.put(DEFAULT_STYLE_KEY, getDefaultFontStyle());
        return new RichText(formatter.toString(), fieldIds.toArray(new String[0]), richStyle, formatMap);
    }

    protected abstract String getHtmlContent();

    protected abstract FontStyle getDefaultFontStyle();
}
