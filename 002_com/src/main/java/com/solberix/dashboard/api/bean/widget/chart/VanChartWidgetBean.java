/*
 * Wraps a chart as a table widget bean that also records its chart type string.
 */
package com.solberix.dashboard.api.bean.widget.chart;

import com.solberix.dashboard.api.bean.visitor.WidgetBeanVisitor;
import com.solberix.dashboard.api.bean.widget.table.TableWidgetBean;

/**
 * 所有VanChart生成的Chart类型都应该包装成VanChartWidgetBean类型
 */
public class VanChartWidgetBean extends TableWidgetBean {
    /**
     * 所使用的图表类型
     */
    private String chartType;

    public void setChartType(String chartType) {
        this.chartType = chartType;
    }

    public String getChartType() {
        return chartType;
    }

    /**
     * 获取VanChartBean类型
     */
    @Override
    public int getType() {
        // Returns the fixed type code 5, overriding the value from TableWidgetBean.
        return 5;
    }

    @Override
    public <T> T accept(WidgetBeanVisitor<T> visitor) {
        // Because this is typed as VanChartWidgetBean here, Java picks the visitor overload for
        // this class at compile time.
        return visitor.visit(this);
    }
}
