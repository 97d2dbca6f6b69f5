/*
 * Summary over all rows, holding the target field and the kind of summary to compute. Its
 * constructor takes the target field first and the SumType second.
 */
package com.solberix.spider.etl.meta.analysisfunction;

public class SumInAllField {
    private SumType sumType;
    private String targetField;

    public SumInAllField(String targetField, SumType sumType) {
        this.sumType = sumType;
        this.targetField = targetField;
    }

    public SumType getSumType() {
        return sumType;
    }

    public String getTargetField() {
        return targetField;
    }

}
