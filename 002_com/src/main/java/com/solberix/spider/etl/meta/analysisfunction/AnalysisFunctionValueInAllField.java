/*
 * Contract for analysis settings that apply to a target field across all rows.
 */
package com.solberix.spider.etl.meta.analysisfunction;

public interface AnalysisFunctionValueInAllField {
    public String getTargetField();
}
