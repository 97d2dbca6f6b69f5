/*
 * Keeps an ordered list of operator wrappers and exposes it either as wrappers or as one flat
 * operator list in wrapper order; add and remove return this so calls can be chained.
 */
package com.solberix.direct.burger.etl.api;

import com.solberix.api.operator.ETLOperator;
import com.solberix.common.api.vo.etl.ETLOperatorWrapper;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class ETLOperatorList {
    private List<ETLOperatorWrapper> operatorWrappers = new ArrayList<>();

    public List<ETLOperator> getOperators() {
        // Builds a new list on every call; for example, wrappers holding [a, b] and [c] give [a,
        // b, c].
        return operatorWrappers.stream().flatMap(w -> w.getEtlOperators().stream()).collect(Collectors.toList());
    }

    public List<ETLOperatorWrapper> getOperatorWrappers() {
        // Returns the backing list itself, so callers that change it also change what getOperators
        // returns.
        return operatorWrappers;
    }

    public ETLOperatorList add(ETLOperatorWrapper operatorWrapper) {
        CollectionUtils.putIfNotNull(operatorWrappers, operatorWrapper);
        return this;
    }

    public ETLOperatorList remove(int index) {
        // Removes by position; an index outside the list makes ArrayList throw
        // IndexOutOfBoundsException.
        operatorWrappers.remove(index);
        return this;
    }
}
