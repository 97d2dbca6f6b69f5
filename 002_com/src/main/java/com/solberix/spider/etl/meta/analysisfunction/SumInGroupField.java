/*
 * Summary within groups. It holds the target field, the grouping field list and the SumType.
 */
package com.solberix.spider.etl.meta.analysisfunction;

import java.util.List;

public class SumInGroupField implements AnalysisFunctionValueInGroupField {
    private String targetField;
    /**
     * The list reference is kept as given, with no copy.
     */
    private List<String> groupFieldList;
    private SumType sumType;

    public SumInGroupField(String targetField, List<String> groupFieldList, SumType sumType) {
        this.targetField = targetField;
        this.groupFieldList = groupFieldList;
        this.sumType = sumType;
    }

    @Override
    public String getTargetField() {
        return targetField;
    }

    @Override
    public List<String> getGroupFieldList() {
        return groupFieldList;
    }

    public SumType getSumType() {
        return sumType;
    }
}
