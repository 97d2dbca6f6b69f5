/*
 * Defines one node in a backward-linked chain of operator steps; a node knows its predecessor and
 * depth, yields the data model computed up to itself, and flattens the chain into operators.
 */
package com.solberix.burger.etl.impl.cache;

import com.solberix.api.model.DataModel;
import com.solberix.api.operator.ETLOperator;
import com.solberix.burger.api.bean.configuration.table.etl.operator.OperatorBean;

import java.util.List;

public interface AnalysisNodeCache {
    AnalysisNodeCache addOperator(OperatorBean operator);

    AnalysisNodeCache previous();

    boolean isSameOperator(OperatorBean operator);

    void setPrevious(AnalysisNodeCache nodeCache);

    int getDepth();

    DataModel get();

    boolean canCache();

    List<ETLOperator> buildOperatorList();

    void buildOperatorList(List<ETLOperator> operatorList);

    void resetCache();
}
