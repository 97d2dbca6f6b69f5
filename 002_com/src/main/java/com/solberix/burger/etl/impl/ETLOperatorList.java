/*
 * Ordered collection of ETL operator wrappers, built by chained add and remove calls and flattened
 * into a single operator list.
 */
package com.solberix.burger.etl.impl;

import com.solberix.api.operator.ETLOperator;
import com.solberix.common.api.vo.etl.ETLOperatorWrapper;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class ETLOperatorList {

    private List<ETLOperatorWrapper> operatorWrappers = new ArrayList<>();

    /**
     * Builds a new list on each call, with each wrapper's operators in wrapper order, so wrappers
     * [w1 with a, b; w2 with c] give [a, b, c].
     */
    public List<ETLOperator> getOperators() {
        return operatorWrappers.stream()
                .flatMap(w -> w.getEtlOperators().stream())
                .collect(Collectors.toList());
    }

    /**
     * Returns the backing list itself, so changes made through it alter this object.
     */
    public List<ETLOperatorWrapper> getOperatorWrappers() {
        return operatorWrappers;
    }

    public ETLOperatorList add(ETLOperatorWrapper operatorWrapper) {
        CollectionUtils.putIfNotNull(operatorWrappers, operatorWrapper);
        return this;
    }

    public ETLOperatorList remove(int index) {
        operatorWrappers.remove(index);
        return this;
    }
}
