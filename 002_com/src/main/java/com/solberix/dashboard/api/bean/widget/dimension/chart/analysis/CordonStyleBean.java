/*
 * A warning line that adds one formula string to the shared line style; the formula is stored as
 * text and nothing here evaluates it.
 */
package com.solberix.dashboard.api.bean.widget.dimension.chart.analysis;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 警戒线: its value is the result of the formula.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CordonStyleBean extends AbstractLineStyleBean {

    private String formula;

    public String getFormula() {
        return formula;
    }

    public void setFormula(String formula) {
        this.formula = formula;
    }

}
