/*
 * Carries the text-search options of a number control as a JSON request body. It only stores
 * values, and unknown JSON keys are skipped so extra fields sent by the client do not fail the
 * read.
 */
package com.solberix.dashboard.api.bean.widget.control.number;

import com.fr.third.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.List;

/**
 * 数值控件的文本选项: how many values to fetch (-1 for no limit), the values already selected,
 * the search keywords and the kind of data asked for.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NumberControlTextOptions {

    /**
     * Stays -1 when the JSON has no times key, so a missing key means no limit rather than zero.
     */
    private int times = -1;
    /**
     * The list fields stay null when absent, and the setters keep the given lists without copying.
     */
    private List<String> selectedValues;
    private List<String> keywords;
    private int type;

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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
