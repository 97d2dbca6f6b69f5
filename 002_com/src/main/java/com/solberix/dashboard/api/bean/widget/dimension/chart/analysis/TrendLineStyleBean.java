/*
 * Holds trend-line styling as JSON-mapped bean state: it keeps the line style inherited from
 * AbstractLineStyleBean, and adds a fit string and a nested ForecastStyleBean. Unknown JSON keys
 * are ignored on read.
 */
package com.solberix.dashboard.api.bean.widget.dimension.chart.analysis;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TrendLineStyleBean extends AbstractLineStyleBean {

    private String fit;
    private ForecastStyleBean forecast;


    public String getFit() {
        return fit;
    }

    public void setFit(String fit) {
        this.fit = fit;
    }

    public ForecastStyleBean getForecast() {
        return forecast;
    }

    public void setForecast(ForecastStyleBean forecast) {
        this.forecast = forecast;
    }
}
