/*
 * Extends the shared line styling with the fitting method and two period counts, one for forward
 * and one for back.
 */
package com.solberix.dashboard.api.bean.chart.style.def;

import com.solberix.dashboard.api.bean.chart.style.type.FitStyle;

/**
 * 趋势线: the fitting method and how many periods it is drawn forward and back.
 */
public class TrendLineStyle extends AbstractLineStyle {

    private FitStyle fitStyle;
    /**
     * Both counts default to 0 and are stored as given, and nothing here rejects negative values.
     */
    private int forward;
    private int back;

    public FitStyle getFitStyle() {
        return fitStyle;
    }

    public void setFitStyle(FitStyle fitStyle) {
        this.fitStyle = fitStyle;
    }

    public int getForward() {
        return forward;
    }

    public void setForward(int forward) {
        this.forward = forward;
    }

    public int getBack() {
        return back;
    }

    public void setBack(int back) {
        this.back = back;
    }

}
