/*
 * Builds the TOOLTIP aesthetic for a geom. It gathers the chart's dimension ids and then its
 * target ids, turns them into fields, and keeps one field per group. The default rich text is then
 * assembled as one "name:value" line per kept field, each with its own format. getTooltipIds feeds
 * getGeomGroupedFields, which feeds getDefaultRichConfig.
 */
package com.solberix.dashboard.api.chart.geom.attr;

import com.solberix.dashboard.api.bean.chart.RichTextParser;
import com.solberix.dashboard.api.bean.chart.format.FormatDef;
import com.solberix.dashboard.api.bean.chart.grammar.geom.aes.Aes;
import com.solberix.dashboard.api.bean.chart.grammar.geom.aes.AesType;
import com.solberix.dashboard.api.bean.chart.style.Field;
import com.solberix.dashboard.api.bean.chart.style.RichText;
import com.solberix.dashboard.api.bean.chart.style.theme.FontStyle;
import com.solberix.dashboard.api.bean.widget.dimension.WidgetDimensionBean;
import com.solberix.dashboard.api.bean.widget.geom.attr.tooltip.TooltipAttr;
import com.solberix.dashboard.api.chart.ChartCalculateWidget;
import com.solberix.dashboard.api.chart.geom.widget.GeomWidget;
import com.solberix.dashboard.api.chart.utils.CalculateWidgetUtils;
import com.solberix.dashboard.api.chart.utils.VanChartWidgetUtils;
import com.solberix.dashboard.impl.widget.visitor.AesWidgetToAesVisitor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TooltipAesWidget extends AbstractRichTextAesWidget<TooltipAttr> {
    public TooltipAesWidget(TooltipAttr value) {
        super(value);
    }

    /**
     * Every line uses style key "0" with the default font. A field named "Sales" with id "t1" adds
     * "{0|Sales:${t1}}\n". The name is escaped for right braces so a "}" in it cannot close the
     * segment early.
     */
    @Override
    public RichText getDefaultRichConfig(GeomWidget geomWidget) {
        ChartCalculateWidget calWidget = geomWidget.getCalWidget();
        StringBuilder formatter = new StringBuilder("");
        Map<String, FontStyle> richStyle = new HashMap<String, FontStyle>();
        List<String> fieldIds = new ArrayList<String>();
        Map<String, FormatDef> formatMap = new HashMap<String, FormatDef>();
        // Format definitions come from the calculate widget's transformed dimensions, looked up by
        // field id. An id missing from this map passes a null bean to createFormatDef.
        Map<String, WidgetDimensionBean> dimensionMap = calWidget.getTranDimensions();

        for (Field field : this.getGeomGroupedFields(geomWidget)) {
            String name = field.getName();
            String id = field.getId();
            // Ids are collected in the same order as the lines, so the id array matches the
            // placeholders in the formatter text.
            fieldIds.add(id);
            String content = String.format("{%s|%s:${%s}}\n", "0", RichTextParser.escapeRightBrace(name), id);
            formatter.append(content);
            WidgetDimensionBean bean = dimensionMap.get(id);
            formatMap.put(id, GeomWidget.createFormatDef(bean, calWidget));
        }

        richStyle.put("0", getDefaultFontStyle());
        return new RichText(formatter.toString(), fieldIds.toArray(new String[0]), richStyle, formatMap);
    }

    /**
     * Keeps the first field seen for each group id and drops later fields from the same group,
     * keeping dimension-before-target order. If fields a(g1), b(g1), c(g2) arrive, the result is
     * [a, c].
     */
    public List<Field> getGeomGroupedFields(GeomWidget geomWidget) {
        ChartCalculateWidget calWidget = geomWidget.getCalWidget();
        List<Field> grouped = new ArrayList<Field>();
        Set<String> groupIds = new HashSet<String>();
        Field[] fields = VanChartWidgetUtils.createFields(getTooltipIds(geomWidget), calWidget);

        for (Field field : fields) {
            if (!groupIds.contains(field.getGroupId())) {
                groupIds.add(field.getGroupId());
                grouped.add(field);
            }
        }

        return grouped;
    }

    /**
     * Dimension ids come first, then target ids, and duplicates are not removed here; grouping
     * later collapses repeats that share a group id.
     */
    public List<String> getTooltipIds(GeomWidget geomWidget) {
        ChartCalculateWidget calWidget = geomWidget.getCalWidget();
        List<String> ids = new ArrayList<String>();
        ids.addAll(CalculateWidgetUtils.getAllDimensionIds(calWidget));
        ids.addAll(calWidget.getTargetIds());
        return ids;
    }

    @Override
    protected FontStyle getDefaultFontStyle() {
        // Tooltip text defaults to size 14, larger than the 12 used by the text aesthetic.
        return new FontStyle("", "Verdana,PingFang,Microsoft YaHei,sans-serif", 14);
    }

    @Override
    protected String getHtmlContent() {
        TooltipAttr tooltipAttr = this.getValue();
        return tooltipAttr.getContent();
    }

    public String getBackground() {
        return this.getValue().getBackground();
    }

    public boolean isShared() {
        return this.getValue().isShared();
    }

    @Override
    public Aes accept(AesWidgetToAesVisitor visitor) {
        return visitor.visit(this);
    }

    @Override
    public AesType getType() {
        return AesType.TOOLTIP;
    }
}
