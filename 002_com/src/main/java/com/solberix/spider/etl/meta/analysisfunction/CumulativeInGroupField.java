/*
 * Cumulative setting computed within groups. It stores the target field and the grouping field
 * list.
 */
package com.solberix.spider.etl.meta.analysisfunction;

import java.util.List;

public class CumulativeInGroupField implements AnalysisFunctionValueInGroupField {
    private String targetField;
    /**
     * The list reference is stored and returned as it is, with no copy.
     */
    private List<String> groupFieldList;

    public CumulativeInGroupField(String targetField, List<String> groupFieldList) {
        this.targetField = targetField;
        this.groupFieldList = groupFieldList;
    }

    @Override
    public String getTargetField() {
        return targetField;
    }

    @Override
    public List<String> getGroupFieldList() {
        return groupFieldList;
    }

}
