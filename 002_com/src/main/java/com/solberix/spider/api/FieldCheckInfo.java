/*
 * Mutable carrier that takes criteria, plus the names of the columns to check, into
 * FieldUniqueCheckProcessor.check.
 */
package com.solberix.spider.api;

import com.solberix.api.criterion.BaseCriteria;

public class FieldCheckInfo {
    private BaseCriteria baseCriteria;

    /**
     * Stored and returned as given, with no copy, so changes made to the array by the caller or by
     * a processor show on both sides.
     */
    private String[] columns;

    public FieldCheckInfo(BaseCriteria baseCriteria, String[] columns) {
        this.baseCriteria = baseCriteria;
        this.columns = columns;
    }

    public BaseCriteria getBaseCriteria() {
        return baseCriteria;
    }

    public void setBaseCriteria(BaseCriteria baseCriteria) {
        this.baseCriteria = baseCriteria;
    }

    public String[] getColumns() {
        return columns;
    }

    public void setColumns(String[] columns) {
        this.columns = columns;
    }
}
