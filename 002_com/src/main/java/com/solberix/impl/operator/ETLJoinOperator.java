/*
 * Keeps the right side of a join as a BaseCriteria plus a MultiJoinInfo, under the kind JOIN. No
 * left criteria is held here, so the left rows come from the steps that run before this one.
 */
package com.solberix.impl.operator;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.operator.type.DefaultETLType;
import com.solberix.impl.operator.join.MultiJoinInfo;

/**
 * Joins the rows so far (left) with the rows of another query (right).
 */
public class ETLJoinOperator extends AbstractETLOperator {

    private final BaseCriteria rightCriteria;
    private final MultiJoinInfo multiJoinInfo;

    public ETLJoinOperator(String name, BaseCriteria rightCriteria, MultiJoinInfo multiJoinInfo) {
        super(name, DefaultETLType.JOIN);
        this.rightCriteria = rightCriteria;
        this.multiJoinInfo = multiJoinInfo;
    }

    public BaseCriteria getRightCriteria() {
        return rightCriteria;
    }

    public MultiJoinInfo getMultiJoinInfo() {
        return multiJoinInfo;
    }
}
