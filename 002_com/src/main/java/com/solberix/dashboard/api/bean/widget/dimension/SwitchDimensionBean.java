/*
 * Holds the settings of one drill dimension. WidgetDimensionBean keeps these in a map that appears
 * in JSON as "drillDimensions".
 */
package com.solberix.dashboard.api.bean.widget.dimension;

import com.solberix.dashboard.api.bean.widget.dimension.chart.DimensionSettingsBean;

public class SwitchDimensionBean {

    private DimensionSettingsBean settings;

    public DimensionSettingsBean getSettings() {
        return this.settings;
    }

    public void setSettings(DimensionSettingsBean settings) {
        this.settings = settings;
    }
}
