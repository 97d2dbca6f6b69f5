/*
 * Splits one basic aggregate function into several simpler aggregates described by a
 * TargetFormulaFunction, and can join them back into a formula projection. split builds one
 * aggregate per parameter of the target function, all over the same input and the same condition.
 * getOrigin calls split and binds the results, by position, to the parameter ids of the function's
 * default formula. Subclasses only choose the TargetFormulaFunction.
 */
package com.solberix.spider.impl.split.projection;

import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.aggregate.AggregateProjection;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateFormulaProjection;
import com.solberix.spider.impl.split.TargetFormulaFunction;
import com.solberix.spider.impl.split.TargetFunctionPara;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractSplitProjectionStrategy implements SplitProjectionStrategy {
    private AggregateBasicFunctionProjection projection;
    private TargetFormulaFunction function;

    public AbstractSplitProjectionStrategy(AggregateBasicFunctionProjection projection, TargetFormulaFunction function) {
        this.projection = projection;
        this.function = function;
    }


    @Override
    public List<Projection> split() {
        List<Projection> paras = new ArrayList<Projection>();
        // Only the first parameter of the original projection is used as the shared input, so the
        // projection must have at least one parameter.
        DisaggregateProjection disaggregateProjection = projection.getParas().get(0);
        for (int i = 0, paraSize = function.getParaSize(); i < paraSize; i++) {
            TargetFunctionPara para = function.getPara(i);
            // Each part keeps the original condition, so a filtered aggregate stays filtered after
            // splitting.
            paras.add(BaseProjections.agg(para.getProjectionFunction(), disaggregateProjection, para.getType(), projection.getCondition()));
        }
        return paras;
    }

    @Override
    public AggregateFormulaProjection getOrigin() {
        List<Projection> paras = split();
        return BaseProjections.aggFormula(function.getDefaultFormula(), getParasMap(paras));
    }

    private Map<String, AggregateProjection> getParasMap(List<Projection> paras) {
        Map<String, AggregateProjection> parasMap = new HashMap<String, AggregateProjection>();
        for (int i = 0; i < function.getParaSize(); i++) {
            // Entry i of the split list is bound to parameter id i, so split must keep the
            // function's parameter order; the cast expects every part to be an aggregate
            // projection.
            parasMap.put(TargetFormulaFunction.createParaId(i), (AggregateProjection) paras.get(i));
        }
        return parasMap;

    }
}
