/*
 * Pairs a computed cross table with the criteria it was built for, so a cache hit can be checked
 * against the query.
 */
package com.solberix.direct.impl.direct.hyper.procedure.cache.impl;

import com.solberix.api.model.CrossTab;
import com.solberix.direct.impl.direct.hyper.hypercriteria.HyperCriteria;

public class HyperCrossValue {
    private CrossTab crossTab;
    private HyperCriteria criteria;

    public HyperCrossValue(CrossTab crossTab, HyperCriteria criteria) {
        this.crossTab = crossTab;
        this.criteria = criteria;
    }

    public CrossTab getCrossTab() {
        return crossTab;
    }

    public HyperCriteria getCriteria() {
        return criteria;
    }
}
