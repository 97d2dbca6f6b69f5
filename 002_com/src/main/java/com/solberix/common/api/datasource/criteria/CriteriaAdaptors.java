/*
 * Runs every registered BaseCriteria adaptor over a criteria in turn. Adaptors live in one static
 * list shared across the whole process, and they are applied in the order they were registered.
 */
package com.solberix.common.api.datasource.criteria;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;

import java.util.ArrayList;
import java.util.List;

public class CriteriaAdaptors {
    private static List<BaseCriteriaAdaptor> baseCriteriaAdaptors=new ArrayList<>();
    public static BaseCriteria baseCriteriaAdapt(BaseCriteria baseCriteria,CriteriaAdaptorProperty property){
        BaseCriteria adapt=baseCriteria;
        for (BaseCriteriaAdaptor adaptor : baseCriteriaAdaptors) {
            // Each adaptor's output is rebuilt through BaseCriteriaBuilder and becomes the input
            // of the next adaptor, so with no adaptors registered the original criteria comes back
            // unchanged.
            adapt = new BaseCriteriaBuilder(adaptor.adapt(adapt, property)).build();
        }
        return adapt;
    }
    public static void register(BaseCriteriaAdaptor baseCriteriaAdaptor){
        baseCriteriaAdaptors.add(baseCriteriaAdaptor);
    }
}
