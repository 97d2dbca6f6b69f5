/*
 * Abstract base for text controls that keeps a time count, selected values and keywords. Each
 * subclass passes a new instance of itself to the generic clone, which fills in these fields after
 * the parent clone has run.
 */
package com.solberix.base.api.widget;

import com.solberix.base.impl.utils.CloneHelper;

import java.util.List;

/**
 * 文本型控件抽象类
 */
public abstract class StringWidget extends ControllerWidget {
    private int time;
    private List<String> selectValues;
    private List<String> keywords;

    public StringWidget setTime(int time) {
        this.time = time;
        return this;
    }

    public int getTimes() {
        return time;
    }

    public List<String> getSelectedValues() {
        return selectValues;
    }

    public StringWidget setSelectValues(List<String> selectValues) {
        this.selectValues = selectValues;
        return this;
    }

    public List<String> getKeywords() {
        return keywords;
    }

    public StringWidget setKeywords(List<String> keywords) {
        this.keywords = keywords;
        return this;
    }

    /**
     * Generic over W so each subclass gets its own type back without a cast; both lists go through
     * CloneHelper.cloneObjects, and time is set as is.
     */
    protected <W extends StringWidget> W clone(final W stringWidget) {
        super.clone(stringWidget).setKeywords(CloneHelper.cloneObjects(keywords))
                .setSelectValues(CloneHelper.cloneObjects(selectValues))
                .setTime(time);
        return stringWidget;
    }
}
