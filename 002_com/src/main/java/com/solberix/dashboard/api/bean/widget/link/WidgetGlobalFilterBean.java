/*
 * Carries a filter passed between templates: the linked table widget, the source template name,
 * the typed jump click value and a String-to-String parameter map. Unknown keys are skipped when
 * binding.
 */
package com.solberix.dashboard.api.bean.widget.link;

import com.solberix.dashboard.api.bean.widget.table.TableWidgetBean;
import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class WidgetGlobalFilterBean {
    /**
     * 连接的跳转控件
     */
    private TableWidgetBean linkedWidget;
    /**
     * 来源的模板name
     */
    private String sourceTemplateName;
    /**
     * 跳转的点击值
     */
    private JumpClickValue clicked;
    /**
     * Generic String values, unlike the raw maps in WebLinkClickBean; a nested JSON object in a
     * value would not fit this type.
     */
    private Map<String,String> paramMap;

    public Map<String, String> getParamMap() {
        return paramMap;
    }

    public void setParamMap(Map<String, String> paramMap) {
        this.paramMap = paramMap;
    }

    public void setLinkedWidget(TableWidgetBean linkedWidget) {
        this.linkedWidget = linkedWidget;
    }

    public void setSourceTemplateName(String sourceTemplateName) {
        this.sourceTemplateName = sourceTemplateName;
    }

    public TableWidgetBean getLinkedWidget() {
        return linkedWidget;
    }

    public String getSourceTemplateName() {
        return sourceTemplateName;
    }

    /**
     * Declared as JumpClickValue, so a TableJumpClickValue can be held here, and getType then
     * reports 1.
     */
    public JumpClickValue getClicked() {

        return clicked;
    }

    public void setClicked(JumpClickValue clicked) {
        this.clicked = clicked;
    }

}
