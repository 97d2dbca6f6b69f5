/*
 * Turns a text attribute into rich text for a TEXT aesthetic. User HTML content or a field id
 * takes the inherited rich-text path. With neither, it builds a single styled segment from the
 * attribute's default content.
 */
package com.solberix.dashboard.api.chart.geom.attr;

import com.solberix.dashboard.api.bean.chart.grammar.geom.aes.Aes;
import com.solberix.dashboard.api.bean.chart.grammar.geom.aes.AesType;
import com.solberix.dashboard.api.bean.chart.style.RichText;
import com.solberix.dashboard.api.bean.chart.style.theme.FontStyle;
import com.solberix.dashboard.api.bean.widget.geom.attr.text.TextAttr;
import com.solberix.dashboard.api.chart.geom.widget.GeomWidget;
import com.solberix.dashboard.impl.widget.visitor.AesWidgetToAesVisitor;

import java.util.HashMap;
import java.util.Map;

public class TextAesWidget extends AbstractRichTextAesWidget<TextAttr> {
    public TextAesWidget(TextAttr value) {
        super(value);
    }

    @Override
    public RichText getRichText(GeomWidget geomWidget) {
        // Falls back only when there is no id and the content is null. Default content "Hello"
        // becomes "{0|Hello}", with no field ids and style key "0" mapped to the default font.
        if (!hasId() && getHtmlContent() == null) {
            TextAttr textAttr = this.getValue();
            String content = String.format("{%s|%s}", "0", textAttr.getDefaultContent());
            Map<String, FontStyle> styles = new HashMap<String, FontStyle>();
            styles.put("0", getDefaultFontStyle());
            return new RichText(content, new String[]{}, styles);
        }
        return super.getRichText(geomWidget);
    }

    @Override
    protected FontStyle getDefaultFontStyle() {
        // A fixed font family list at size 12 with an empty first argument, used by the fallback
        // segment above.
        return new FontStyle("", "PingFangSC,Microsoft YaHei,Monaco,Arial regular,Verdana regular,sans-serif", 12);
    }

    /**
     * Returns the attribute's raw content; a null here is what steers getRichText to the default
     * text.
     */
    @Override
    protected String getHtmlContent() {
        TextAttr textAttr = this.getValue();
        return textAttr.getContent();
    }

    @Override
    public Aes accept(AesWidgetToAesVisitor visitor) {
        return visitor.visit(this);
    }

    @Override
    public AesType getType() {
        return AesType.TEXT;
    }
}
