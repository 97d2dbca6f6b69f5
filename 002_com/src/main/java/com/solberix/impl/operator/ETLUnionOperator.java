/*
 * Keeps the queries whose rows are appended, plus a UnionEtlMeta, under the kind UNION.
 */
package com.solberix.impl.operator;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.operator.type.DefaultETLType;
import com.solberix.impl.operator.union.UnionEtlMeta;

import java.util.List;

/**
 * Appends the rows of other queries to the rows so far.
 */
public class ETLUnionOperator extends AbstractETLOperator {

    /**
     * Any number of right-hand queries may be listed. The list is stored as given, so an empty or
     * null list reaches consumers unchanged.
     */
    private final List<BaseCriteria> rightCriteriaList;
    private final UnionEtlMeta unionInfo;

    public ETLUnionOperator(String name, List<BaseCriteria> rightCriteriaList, UnionEtlMeta unionInfo) {
        super(name, DefaultETLType.UNION);
        this.rightCriteriaList = rightCriteriaList;
        this.unionInfo = unionInfo;
    }

    public List<BaseCriteria> getRightCriteriaList() {
        return rightCriteriaList;
    }

    public UnionEtlMeta getUnionInfo() {
        return unionInfo;
    }
}
