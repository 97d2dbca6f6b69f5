/*
 * Picks the first registered filter processor whose match accepts the criteria, falling back to a
 * pass-through processor; HyperDropDownFilterProcessor is the only one registered.
 */
package com.solberix.direct.impl.direct.hyper.procedure.filter.strategy;

import com.solberix.direct.impl.direct.hyper.hypercriteria.HyperCriteria;

import java.util.ArrayList;
import java.util.List;

public class HyperFilterStrategyManager {
    private static List<HyperFilterProcessor> hyperFilterProcessors = new ArrayList<>();

    static {
        hyperFilterProcessors.add(new HyperDropDownFilterProcessor());
    }

    public static HyperFilterProcessor getHyperFilterStrategy(HyperCriteria criteria) {
        return hyperFilterProcessors.stream()
                .filter(strategy -> strategy.match(criteria))
                .findFirst()
                .orElse(new EmptyHyperFilterProcessor());
    }
}
