/*
 * Describes the basic aggregate parts a formula function is rebuilt from. Each constant links a
 * name, the aggregate function applied to the dimension, the summary type given to the part and
 * the value type: COUNT yields Long, while SUM and SUMSQUARE yield Double.
 */
package com.solberix.direct.impl.direct.hyper.procedure.expand.strategy;

import com.solberix.constant.Type;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.HyperSummaryType;
import com.solberix.selector.api.projection.FixedAggregateFunction;

public enum HyperSummaryTypePara {

    COUNT("COUNT", FixedAggregateFunction.COUNT, HyperSummaryType.COUNT, Type.Long),
    SUM("SUM", FixedAggregateFunction.SUM, HyperSummaryType.SUM, Type.Double),
    SUMSQUARE("SUMSQARE", FixedAggregateFunction.SUM_SQUARE, HyperSummaryType.SUM_SQUARE, Type.Double);


    /**
     * Applied to the split dimension when a part is built.
     */
    private final FixedAggregateFunction fixedAggregateFunction;
    private final String name;
    private final HyperSummaryType hyperSummaryType;
    private final Type type;

    HyperSummaryTypePara(String name, FixedAggregateFunction fixedAggregateFunction, HyperSummaryType hyperSummaryType, Type type) {
        this.name = name;
        this.fixedAggregateFunction = fixedAggregateFunction;
        this.hyperSummaryType = hyperSummaryType;
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    /**
     * Becomes the type of the basic summary built for that part.
     */
    public HyperSummaryType getHyperSummaryType() {
        return hyperSummaryType;
    }

    public FixedAggregateFunction getFixedAggregateFunction() {
        return fixedAggregateFunction;
    }

    public String getName() {
        return name;
    }
}
