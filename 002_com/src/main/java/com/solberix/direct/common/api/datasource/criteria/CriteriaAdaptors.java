/*
 * Holds a static list of criteria adaptors and runs a criteria through them in registration order.
 * Each adaptor's output is rebuilt with `BaseCriteriaBuilder` before it goes to the next one.
 */
package com.solberix.direct.common.api.datasource.criteria;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;

import java.util.ArrayList;
import java.util.List;

public class CriteriaAdaptors {
    private static List<BaseCriteriaAdaptor> baseCriteriaAdaptors = new ArrayList<>();


    /**
     * With no adaptors registered the input comes back unchanged; otherwise the result is the last
     * adaptor's rebuilt output.
     */
    public static BaseCriteria baseCriteriaAdapt(BaseCriteria baseCriteria, CriteriaAdaptorProperty property) {
        BaseCriteria adapt = baseCriteria;
        for (BaseCriteriaAdaptor adaptor : baseCriteriaAdaptors) {
            adapt = new BaseCriteriaBuilder(adaptor.adapt(adapt, property)).build();
        }
        return adapt;
    }


    public static void register(BaseCriteriaAdaptor baseCriteriaAdaptor) {
        baseCriteriaAdaptors.add(baseCriteriaAdaptor);
    }
}
