/*
 * Pass-through fallback: it never matches, pruneFilter returns the criteria unchanged, and
 * operator returns the given tree as is.
 */
package com.solberix.direct.impl.direct.hyper.procedure.filter.strategy;

import com.solberix.api.model.DataModelTree;
import com.solberix.direct.impl.direct.hyper.hypercriteria.HyperCriteria;

public class EmptyHyperFilterProcessor implements HyperFilterProcessor<DataModelTree> {
    @Override
    public boolean match(HyperCriteria criteria) {
        return false;
    }

    @Override
    public HyperCriteria pruneFilter(HyperCriteria criteria) {
        return criteria;
    }

    @Override
    public DataModelTree operator(HyperCriteria criteria, DataModelTree dataModelTree) {
        return dataModelTree;
    }
}
