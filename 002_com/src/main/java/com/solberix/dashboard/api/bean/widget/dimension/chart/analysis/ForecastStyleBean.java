/*
 * Stores two period counts for a trend line forecast. Both are ints that default to 0 when missing
 * from JSON, and nothing here checks that they are not negative.
 */
package com.solberix.dashboard.api.bean.widget.dimension.chart.analysis;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * 趋势线的预测: how many periods forward and backward.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ForecastStyleBean {

    private int forward;
    private int backward;

    public int getForward() {
        return forward;
    }

    public void setForward(int forward) {
        this.forward = forward;
    }

    public int getBackward() {
        return backward;
    }

    public void setBackward(int backward) {
        this.backward = backward;
    }

}
