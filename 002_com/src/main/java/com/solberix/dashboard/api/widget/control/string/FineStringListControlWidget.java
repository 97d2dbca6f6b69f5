/*
 * Widget for a text list control, typed with code 59 and otherwise shaped like the text drop-down
 * widget. Its bean constructor reads the paging count, selected values and keywords once from the
 * bean's text options, and later setter calls replace only this widget's fields. accept hands the
 * widget to the visitor's matching overload.
 */
package com.solberix.dashboard.api.widget.control.string;

import com.solberix.dashboard.api.bean.widget.control.string.StringControlOptions;
import com.solberix.dashboard.api.bean.widget.control.string.StringControlTextOptions;
import com.solberix.common.exception.FineEngineException;
import com.solberix.dashboard.api.bean.widget.control.string.StringListControlWidgetBean;
import com.solberix.dashboard.api.widget.FineWidgetVisitor;

import java.util.List;

/**
 * 文本列表控件
 */
public class FineStringListControlWidget extends AbstractStringControlWidget<StringListControlWidgetBean> {

    /**
     * Stays -1 whenever the bean has no text options.
     */
    private int times = -1;
    private List<String> selectedValues;
    private List<String> keywords;

    /**
     * Used when no bean is at hand: times keeps -1 and both lists stay null.
     */
    public FineStringListControlWidget() {
    }

    /**
     * The paging and search values are taken from the bean's text options, when it has them, as
     * the number control does; the lists are the options' own.
     */
    public FineStringListControlWidget(final StringListControlWidgetBean bean) {
        super(bean);
        StringControlOptions options = getOptions();
        // Both null checks guard the chained getTextOptions calls; if either is missing, times
        // stays at -1 and the lists stay null.
        if (options != null && options.getTextOptions() != null) {
            StringControlTextOptions textOptions = options.getTextOptions();
            // Copied as a value, so later changes to the options' times do not reach this field.
            this.times = textOptions.getTimes();
            // Replacing these lists later through the setters does not write anything back into
            // the text options.
            this.selectedValues = textOptions.getSelectedValues();
            this.keywords = textOptions.getKeywords();
        }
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

    @Override
    public int getType() {
        // Fixed code 59, reported for every text list control regardless of the bean.
        return 59;
    }

    @Override
    public <T> T accept(final FineWidgetVisitor<T> visitor) throws FineEngineException {
        // Calls the visit overload for FineStringListControlWidget, which is chosen at compile
        // time from the static type of this.
        return visitor.visit(this);
    }
}
