/*
 * Mutable ordered list of ETLOperators, used as grouping input, as each group, and as the merge
 * result. Equality and hash code follow the list contents.
 */
package com.solberix.spider.impl.strategy.etl;

import com.solberix.api.operator.ETLOperator;
import com.fr.stable.AssistUtils;

import java.util.LinkedList;
import java.util.List;

public class ETLOperatorList {

    /**
     * Starts as a LinkedList; setEtlOperationList replaces it with the caller's list itself.
     */
    private List<ETLOperator> etlOperationList = new LinkedList<>();

    public List<ETLOperator> getEtlOperationList() {
        // Returns the live list, so when ETLMergeInfo removes the first element it changes this
        // holder too.
        return etlOperationList;
    }

    public void setEtlOperationList(List<ETLOperator> etlOperationList) {
        this.etlOperationList = etlOperationList;
    }

    public void addETLOperator(ETLOperator etlOperator) {
        etlOperationList.add(etlOperator);
    }

    public void addAllETLOperator(List<ETLOperator> etlOperationList) {
        this.etlOperationList.addAll(etlOperationList);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ETLOperatorList && AssistUtils.equals(etlOperationList, ((ETLOperatorList) o).etlOperationList);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(etlOperationList);
    }
}
