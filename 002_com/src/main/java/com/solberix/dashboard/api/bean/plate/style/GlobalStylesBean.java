/*
 * Groups the style choices: a selected style identifier, the predefined and custom PlateStyleBean
 * lists, and the chart color sets. Unlike PlateConfBean, the getters return the stored lists as
 * they are, including null, and create no default.
 */
package com.solberix.dashboard.api.bean.plate.style;

import com.solberix.dashboard.api.bean.plate.PlateStyleBean;
import com.solberix.dashboard.api.bean.plate.style.chart.color.PlateChartColorBean;
import com.fr.stable.AssistUtils;

import java.util.List;

public class GlobalStylesBean {

    /**
     * A plain string; nothing in this class checks that it names an entry of predefinedStyles or
     * customStyles.
     */
    private String selectedStyle;
    private List<PlateStyleBean> predefinedStyles;
    private List<PlateStyleBean> customStyles;
    private List<PlateChartColorBean> chartColor;

    public String getSelectedStyle() {
        return selectedStyle;
    }

    public void setSelectedStyle(String selectedStyle) {
        this.selectedStyle = selectedStyle;
    }

    /**
     * Returns the list reference itself, so a caller that modifies it changes this bean's state
     * and its equals and hashCode results.
     */
    public List<PlateStyleBean> getPredefinedStyles() {
        return predefinedStyles;
    }

    public void setPredefinedStyles(List<PlateStyleBean> predefinedStyles) {
        this.predefinedStyles = predefinedStyles;
    }

    public List<PlateStyleBean> getCustomStyles() {
        return customStyles;
    }

    public void setCustomStyles(List<PlateStyleBean> customStyles) {
        this.customStyles = customStyles;
    }

    public List<PlateChartColorBean> getChartColor() {
        return chartColor;
    }

    public void setChartColor(List<PlateChartColorBean> chartColor) {
        this.chartColor = chartColor;
    }

    @Override
    public boolean equals(Object o) {

        return o instanceof GlobalStylesBean
                && AssistUtils.equals(this.selectedStyle, ((GlobalStylesBean) o).selectedStyle)
                && AssistUtils.equals(this.predefinedStyles, ((GlobalStylesBean) o).predefinedStyles)
                && AssistUtils.equals(this.customStyles, ((GlobalStylesBean) o).customStyles)
                && AssistUtils.equals(this.chartColor, ((GlobalStylesBean) o).chartColor);
    }

    @Override
    public int hashCode() {

        // Hashes the four fields that equals compares, so equal beans share a hash code.
        return AssistUtils.hashCode(selectedStyle, predefinedStyles, customStyles, chartColor);
    }

    @Override
    public String toString() {

        return AssistUtils.toString(this);
    }
}
