/*
 * Lists the four classes a formula node can be judged as.
 */
package com.solberix.base.direct.formula.check.verifier.visitor;

public enum JudgeStatus {
    AGG,
    DIS_AGG,
    DUAL,
    TABLE_CAL

}
