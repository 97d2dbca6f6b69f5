/*
 * Number control widget that, beyond the inherited number settings, pulls text options out of the
 * bean: times, selected values, keywords and a request data type. Unlike its parents it has
 * setters, so these four can be changed after construction. accept routes visitors to the
 * FineNumberControlWidget overload.
 */
package com.solberix.dashboard.api.widget.control.number;

import com.solberix.common.exception.FineEngineException;
import com.solberix.dashboard.api.bean.widget.control.number.NumberControlOptions;
import com.solberix.dashboard.api.bean.widget.control.number.NumberControlTextOptions;
import com.solberix.dashboard.api.bean.widget.control.number.NumberControlWidgetBean;
import com.solberix.dashboard.api.widget.FineWidgetVisitor;

import java.util.List;

public class FineNumberControlWidget extends AbstractNumberControlWidget<NumberControlWidgetBean> {


    /**
     * -1 means no text options supplied a value; it is also the value the no-argument constructor
     * leaves.
     */
    private int times = -1;
    private List<String> selectedValues;
    private List<String> keywords;
    private int reqDataType;

    public FineNumberControlWidget(NumberControlWidgetBean bean) {
        super(bean);
        NumberControlOptions options = bean.getOptions();
        // Both levels are checked because either may be null. When either one is, times stays -1,
        // selectedValues and keywords stay null, and reqDataType stays 0.
        if (options != null && options.getTextOptions() != null) {
            NumberControlTextOptions textOptions = options.getTextOptions();
            this.times = textOptions.getTimes();
            this.selectedValues = textOptions.getSelectedValues();
            this.keywords = textOptions.getKeywords();
            reqDataType = textOptions.getType();
        }

    }

    public FineNumberControlWidget() {
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public List<String> getSelectedValues() {
        return selectedValues;
    }

    public void setSelectedValues(List<String> selectedValues) {
        this.selectedValues = selectedValues;
    }

    public List<String> getKeywords() {
        return keywords;
    }

    public void setKeywords(List<String> keywords) {
        this.keywords = keywords;
    }

    public int getReqDataType() {
        return reqDataType;
    }

    public void setReqDataType(int reqDataType) {
        this.reqDataType = reqDataType;
    }

    @Override
    public int getType() {
        return 39;
    }

    @Override
    public <T> T accept(FineWidgetVisitor<T> visitor) throws FineEngineException {
        return visitor.visit(this);
    }
}
