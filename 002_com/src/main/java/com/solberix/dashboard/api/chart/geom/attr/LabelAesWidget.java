/*
 * Supplies the label setting to the rich text logic inherited from AbstractRichTextAesWidget and
 * gives defaults for the label options that may be unset. Without HTML content the label falls
 * back to one line per dimension in a 12-point default font.
 */
package com.solberix.dashboard.api.chart.geom.attr;

import com.solberix.dashboard.api.bean.chart.grammar.geom.aes.Aes;
import com.solberix.dashboard.api.bean.chart.grammar.geom.aes.AesType;
import com.solberix.dashboard.api.bean.chart.style.theme.FontStyle;
import com.solberix.dashboard.api.bean.widget.geom.attr.label.LabelAttr;
import com.solberix.dashboard.impl.widget.visitor.AesWidgetToAesVisitor;

public class LabelAesWidget extends AbstractRichTextAesWidget<LabelAttr> {
    public LabelAesWidget(LabelAttr value) {
        super(value);
    }

    @Override
    protected FontStyle getDefaultFontStyle() {
        // Default style for generated label text: empty first argument, a font-family fallback
        // list and size 12.
        return new FontStyle("", "PingFangSC,Microsoft YaHei,Monaco,Arial regular,Verdana regular,sans-serif", 12);
    }

    @Override
    protected String getHtmlContent() {
        return getValue().getContent();
    }

    public boolean isValid() {
        return getValue().isLabelValid();
    }

    public String getPosition() {
        return getValue().getPosition();
    }

    public String getShowWay() {
        // An unset show mode falls back to "all".
        if (getValue().getShowWay() == null) {
            return "all";
        }
        return getValue().getShowWay();
    }

    public boolean isAllowOverlap() {
        return getValue().isAllowOverlap();
    }

    public String getAutoAdjust() {
        // An unset auto-adjust mode falls back to "hide".
        if(getValue().getAutoAdjust() == null) {
            return "hide";
        }
        return getValue().getAutoAdjust();
    }

    @Override
    public Aes accept(AesWidgetToAesVisitor visitor) {
        return visitor.visit(this);
    }

    @Override
    public AesType getType() {
        return AesType.LABEL;
    }
}
