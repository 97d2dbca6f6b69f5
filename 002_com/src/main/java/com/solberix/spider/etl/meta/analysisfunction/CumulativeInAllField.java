/*
 * Cumulative setting over all rows, holding only the target field name that is given at
 * construction.
 */
package com.solberix.spider.etl.meta.analysisfunction;

public class CumulativeInAllField implements AnalysisFunctionValueInAllField {
    private String targetField;

    public CumulativeInAllField(String targetField) {
        this.targetField = targetField;
    }

    @Override
    public String getTargetField() {
        return targetField;
    }

}
