/*
 * Jackson-mapped pair of one PlateStyleBean and a list of prediction styles, held behind plain
 * getters and setters with no logic of their own.
 */
package com.solberix.dashboard.api.bean.widget.style;

import com.solberix.dashboard.api.bean.plate.PlateStyleBean;
import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * Unknown JSON keys are skipped when reading instead of making deserialization throw.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TemplateStyle {
    private List<PlateStyleBean> predictionStyles;
    private PlateStyleBean style;

    public void setPredictionStyles(List<PlateStyleBean> predictionStyles) {
        this.predictionStyles = predictionStyles;
    }

    public void setStyle(PlateStyleBean style) {
        this.style = style;
    }

    public List<PlateStyleBean> getPredictionStyles() {
        return predictionStyles;
    }

    public PlateStyleBean getStyle() {
        return style;
    }
}
