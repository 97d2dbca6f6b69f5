/*
 * Holds two string lists and an int count for a value lookup. The lists are stored by reference on
 * set and returned as is on get, and the copy passes each through BeanCloneUtils.clone.
 */
package com.solberix.burger.api.request.configuration.table.etl;

import com.solberix.foundation.api.bean.Bean;
import com.solberix.foundation.api.bean.BeanCloneUtils;
import com.fr.stable.AssistUtils;

import java.util.List;

/**
 * Options of a column-value request: search keywords, values already selected and how many pages of values.
 */
public class StringFilterValueRequestItem implements Bean {
    /**
     * Either list may be null or empty; nothing here tells those two cases apart or removes
     * duplicates.
     */
    private List<String> keywords;
    private List<String> selectedValues;
    /**
     * Stored as given with no bounds check and zero by default, so a negative count is kept
     * unchanged.
     */
    private int times;

    public List<String> getKeywords() {
        return keywords;
    }

    public void setKeywords(List<String> keywords) {
        this.keywords = keywords;
    }

    public List<String> getSelectedValues() {
        return selectedValues;
    }

    public void setSelectedValues(List<String> selectedValues) {
        this.selectedValues = selectedValues;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    @Override
    public boolean equals(Object o) {
        // All three fields take part, so changing only the count gives a different request value.
        return o instanceof StringFilterValueRequestItem
                && AssistUtils.equals(keywords, ((StringFilterValueRequestItem) o).keywords)
                && AssistUtils.equals(selectedValues, ((StringFilterValueRequestItem) o).selectedValues)
                && AssistUtils.equals(times, ((StringFilterValueRequestItem) o).times);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(keywords, selectedValues, times);
    }

    @Override
    public String toString() {
        return AssistUtils.toString(this);
    }

    @Override
    public StringFilterValueRequestItem clone() {
        StringFilterValueRequestItem bean = new StringFilterValueRequestItem();
        // Each list goes through BeanCloneUtils.clone on its own; times is primitive and copied
        // directly.
        bean.setKeywords(BeanCloneUtils.clone(keywords));
        bean.setSelectedValues(BeanCloneUtils.clone(selectedValues));
        bean.setTimes(times);
        return bean;
    }
}
