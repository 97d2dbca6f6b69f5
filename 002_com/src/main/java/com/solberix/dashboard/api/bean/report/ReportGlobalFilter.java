/*
 * Holds the data of a report-wide filter: a linked widget, a source template name, a clicked value
 * and a parameter map. Unknown properties are skipped on read. Null fields are left out on write,
 * so a filter with every field null serializes to an empty JSON object.
 */
package com.solberix.dashboard.api.bean.report;

import com.solberix.dashboard.api.bean.widget.WidgetBean;
import com.solberix.dashboard.api.bean.widget.link.JumpClickValue;
import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fr.third.fasterxml.jackson.annotation.JsonInclude;

import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ReportGlobalFilter {
    /**
     * 关联的组件
     */
    private WidgetBean linkedWidget;
    /**
     * 跳转的源模板名
     */
    private String sourceTemplateName;
    /**
     * 点击的值
     */
    private JumpClickValue clicked;
    /**
     * 全局过滤器的参数
     */
    private Map paramMap;

    /**
     * This is the only constructor, so every field starts null.
     */
    public ReportGlobalFilter() {
        super();
    }

    public WidgetBean getLinkedWidget() {
        return linkedWidget;
    }

    public void setLinkedWidget(WidgetBean linkedWidget) {
        this.linkedWidget = linkedWidget;
    }

    public String getSourceTemplateName() {
        return sourceTemplateName;
    }

    public void setSourceTemplateName(String sourceTemplateName) {
        this.sourceTemplateName = sourceTemplateName;
    }

    public JumpClickValue getClicked() {
        return clicked;
    }

    public void setClicked(JumpClickValue clicked) {
        this.clicked = clicked;
    }

    /**
     * paramMap is a raw Map, so neither keys nor values are type-checked, and callers must cast
     * what they read out of it.
     */
    public Map getParamMap() {
        return paramMap;
    }

    public void setParamMap(Map paramMap) {
        this.paramMap = paramMap;
    }
}
