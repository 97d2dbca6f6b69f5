/*
 * Carries the input for a chart calculation that crosses a dimension with a simple formula. It
 * holds the owning chart widget, a target id that tells dimensions apart from measures, a geometry
 * id, the formula text and a dimension id. Unknown JSON properties are ignored on reading, and
 * null fields are left out on writing. The class only stores values and does no checking.
 */
package com.solberix.dashboard.api.bean.widget.chart;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fr.third.fasterxml.jackson.annotation.JsonInclude;

/**
 * 图表计算用以生成数据集的bean 主要是维度和简单表达式进行交叉计算
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class ChartCalculateBean {
    private VanChartWidgetBean widgetBean;
    /**
     * 计算目标/目标id 区分维度和指标
     */
    private String targetId;
    /**
     * id
     */
    private String geomId;
    /**
     * 表达式
     */
    private String formulaText;
    /**
     * 维度
     */
    private String dimensionId;

    public VanChartWidgetBean getWidgetBean() {
        return widgetBean;
    }

    public void setWidgetBean(VanChartWidgetBean widgetBean) {
        this.widgetBean = widgetBean;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getGeomId() {
        return geomId;
    }

    public void setGeomId(String geomId) {
        this.geomId = geomId;
    }

    public String getFormulaText() {
        return formulaText;
    }

    public void setFormulaText(String formulaText) {
        this.formulaText = formulaText;
    }

    public String getDimensionId() {
        return dimensionId;
    }

    public void setDimensionId(String dimensionId) {
        this.dimensionId = dimensionId;
    }
}
