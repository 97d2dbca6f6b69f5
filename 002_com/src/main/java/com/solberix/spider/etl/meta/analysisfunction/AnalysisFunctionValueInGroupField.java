/*
 * Contract for analysis settings on a target field that are computed within the groups named by
 * the group fields.
 */
package com.solberix.spider.etl.meta.analysisfunction;

import java.util.List;

public interface AnalysisFunctionValueInGroupField {
    public String getTargetField();

    public List<String> getGroupFieldList();
}
