/*
 * Numeric control widget that carries a time count plus selected values and keywords as string
 * lists. Its clone creates a fresh instance, runs the parent clone on it, then fills in its own
 * fields through chained setters.
 */
package com.solberix.base.api.widget;

import com.solberix.base.impl.utils.CloneHelper;

import java.util.List;

/**
 * 数值控件
 */
public class NumberControlWidget extends com.solberix.base.api.widget.ControllerWidget {
    private int time;
    private List<String> selectValues;
    private List<String> keywords;

    public NumberControlWidget setTime(int time) {
        this.time = time;
        return this;
    }

    public int getTimes() {
        return time;
    }

    public List<String> getSelectedValues() {
        return selectValues;
    }

    public NumberControlWidget setSelectValues(List<String> selectValues) {
        this.selectValues = selectValues;
        return this;
    }

    public List<String> getKeywords() {
        return keywords;
    }

    public NumberControlWidget setKeywords(List<String> keywords) {
        this.keywords = keywords;
        return this;
    }

    @Override
    public NumberControlWidget clone() {
        NumberControlWidget numberControlWidget = new NumberControlWidget();
        // The setters chain on whatever super.clone returns, while the method returns the instance
        // created above; both lists pass through CloneHelper.cloneObjects, and the primitive time
        // is set as is.
        super.clone(numberControlWidget)
                .setKeywords(CloneHelper.cloneObjects(keywords))
                .setSelectValues(CloneHelper.cloneObjects(selectValues))
                .setTime(time);
        return numberControlWidget;
    }
}
