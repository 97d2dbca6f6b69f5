/*
 * Normalizes criteria before they are used as cache keys. One method narrows the orders; the other
 * clears paging and expansion.
 */
package com.solberix.direct.impl.direct.hyper.procedure.cache.impl;

import com.solberix.api.bicriteria.biorders.BITargetOrder;
import com.solberix.direct.impl.direct.hyper.hypercriteria.HyperCriteria;
import com.solberix.direct.impl.direct.hyper.hypercriteria.HyperCriteriaBuilder;
import com.solberix.direct.impl.direct.hyper.hypercriteria.order.HyperOrder;

import java.util.Collections;

public class HyperTableCacheHelper {
    public static HyperCriteria getActualOrderCriteria(HyperCriteria hyperCriteria) {
        if (hyperCriteria.getOrders() == null) {
            return hyperCriteria;
        }
        HyperCriteriaBuilder builder = new HyperCriteriaBuilder(hyperCriteria);
        for (HyperOrder order : hyperCriteria.getOrders()) {
            // Only the first BITargetOrder is kept, as the sole order. For example, orders [A, T1,
            // T2], where T1 and T2 are target orders, become [T1]. With no target order, a copy
            // with the original orders is built; null orders return the input itself.
            if (order instanceof BITargetOrder) {
                return builder.setOrders(Collections.<HyperOrder>singletonList(order)).build();
            }
        }
        return builder.build();

    }

    /**
     * Clears both page infos and both expanders, so queries differing only in page or expansion
     * state yield equal criteria.
     */
    public static HyperCriteria getNoPageInfoCriteria(HyperCriteria hyperCriteria) {
        return new HyperCriteriaBuilder(hyperCriteria)
                .setXPageInfo(null)
                .setYPageInfo(null)
                .setYExpander(null)
                .setXExpander(null)
                .build();
    }
}
