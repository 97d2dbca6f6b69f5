/*
 * Lists the base aggregates that TargetFormulaFunction takes as inputs. Each constant links a name
 * to its projection aggregate function, its BI target function and its result type: COUNT as Long,
 * and SUM and SUMSQUARE as Double.
 */
package com.solberix.spider.impl.split;

import com.solberix.api.bicriteria.bitargets.basic.BIBasicTargetFunction;
import com.solberix.api.criterion.projection.aggregate.BasicAggregateFunction;
import com.solberix.constant.Type;

public enum TargetFunctionPara {

    COUNT("COUNT", BasicAggregateFunction.COUNT, BIBasicTargetFunction.COUNT, Type.Long), SUM("SUM", BasicAggregateFunction.SUM, BIBasicTargetFunction.SUM, Type.Double),
    SUMSQUARE("SUMSQARE", BasicAggregateFunction.SUM_SQUARE, BIBasicTargetFunction.SUM_SQUARE, Type.Double);

    /**
     * The string passed to the constructor, returned by getName; it need not equal the constant's
     * name().
     */
    private final String name;
    private final BasicAggregateFunction projectionFunction;
    private final BIBasicTargetFunction targetFunction;
    private final Type type;


    TargetFunctionPara(String name, BasicAggregateFunction projectionFunction, BIBasicTargetFunction
            targetFunction, Type type) {
        this.name = name;
        this.projectionFunction = projectionFunction;
        this.targetFunction = targetFunction;
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    public BIBasicTargetFunction getTargetFunction() {
        return targetFunction;
    }

    public BasicAggregateFunction getProjectionFunction() {
        return projectionFunction;
    }


    public String getName() {
        return name;
    }
}
