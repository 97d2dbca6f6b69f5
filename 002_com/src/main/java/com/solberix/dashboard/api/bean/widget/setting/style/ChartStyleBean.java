/*
 * Groups a chart's style parts as nested JSON objects: a legend, the axis, horizontal and vertical
 * grid lines, and an adaptive part. Every part stays null until set, and null parts are left out
 * when written; unknown keys are ignored on read.
 */
package com.solberix.dashboard.api.bean.widget.setting.style;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fr.third.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ChartStyleBean {
    private LegendStyleBean legend;
    private LineStyleBean axis;
    /**
     * hGrid and vGrid use the same LineStyleBean type as axis, so one line-style shape serves all
     * three.
     */
    private LineStyleBean hGrid;
    private LineStyleBean vGrid;
    private AdaptiveBean adaptive;

    public AdaptiveBean getAdaptive() {
        return adaptive;
    }

    public void setAdaptive(AdaptiveBean adaptive) {
        this.adaptive = adaptive;
    }

    public LegendStyleBean getLegend() {
        return legend;
    }

    public void setLegend(LegendStyleBean legend) {
        this.legend = legend;
    }

    public LineStyleBean getAxis() {
        return axis;
    }

    public void setAxis(LineStyleBean axis) {
        this.axis = axis;
    }

    public LineStyleBean gethGrid() {
        return hGrid;
    }

    public void sethGrid(LineStyleBean hGrid) {
        this.hGrid = hGrid;
    }

    public LineStyleBean getvGrid() {
        return vGrid;
    }

    public void setvGrid(LineStyleBean vGrid) {
        this.vGrid = vGrid;
    }
}
