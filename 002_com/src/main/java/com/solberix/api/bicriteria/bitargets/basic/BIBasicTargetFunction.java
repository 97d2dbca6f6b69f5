/*
 * Ten summary functions, each carrying a name string identical to its constant's name, so
 * getFunctionName returns the same text as name(). The order matches BIBasicTargetVisitor's
 * callbacks.
 */
package com.solberix.api.bicriteria.bitargets.basic;

/**
 * The summary a basic target computes over the rows of a group.
 */
public enum BIBasicTargetFunction {
    SUM("SUM"),
    AVG("AVG"),
    MAX("MAX"),
    MIN("MIN"),
    COUNT("COUNT"),
    VARIANCE("VARIANCE"),
    MEDIAN("MEDIAN"),
    STANDARD_DEVIATION("STANDARD_DEVIATION"),
    SUM_SQUARE("SUM_SQUARE"),
    PERCENTILE("PERCENTILE");

    private final String functionName;

    BIBasicTargetFunction(String functionName) {
        this.functionName = functionName;
    }

    public String getFunctionName() {
        return functionName;
    }
}
