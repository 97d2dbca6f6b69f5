/*
 * Splits one basic summary into a basic summary per parameter of a formula function, then rebuilds
 * the original as a formula over those parts. expand yields the parts in parameter order, each
 * aggregating the same dimension with the parameter's aggregate; getOrigin calls expand again and
 * binds each part to the parameter id at the same index, so the formula text and its map stay
 * aligned.
 */
package com.solberix.direct.impl.direct.hyper.procedure.expand.strategy;

import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.HyperSummaries;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.HyperSummary;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.impl.BasicHyperSummary;
import com.solberix.selector.api.projection.DimensionVisitor;
import com.solberix.selector.impl.projection.AggDimension;
import com.solberix.selector.impl.projection.CaseWhenDimension;
import com.solberix.selector.impl.projection.ConstantDimension;
import com.solberix.selector.impl.projection.FieldDimension;
import com.solberix.selector.impl.projection.FixedDimension;
import com.solberix.selector.impl.projection.FormulaDimension;
import com.solberix.selector.impl.projection.FunctionFieldDimension;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractExpandSummaryStrategy implements ExpandSummaryStragery {

    private BasicHyperSummary basicHyperSummary;

    private FormulaHyperSummaryFunction function;

    public AbstractExpandSummaryStrategy(BasicHyperSummary basicHyperSummary, FormulaHyperSummaryFunction function) {
        this.basicHyperSummary = basicHyperSummary;
        this.function = function;
    }

    @Override
    public List<BasicHyperSummary> expand() {
        List<BasicHyperSummary> paras = new ArrayList<BasicHyperSummary>();
        AggDimension aggDimension = basicHyperSummary.getDimension();
        // One part per function parameter in the function's order, which getParasMap relies on
        // when it pairs index i with the i-th part.
        for (int i = 0, len = function.getParaSize(); i < len; i++) {
            final HyperSummaryTypePara para = function.getPara(i);
            int finalI = i;
            AggDimension dimension = aggDimension.accept(new DimensionVisitor<AggDimension>() {
                @Override
                public AggDimension visit(FieldDimension dimension) {
                    // The part keeps the original condition and only swaps in the parameter's
                    // fixed aggregate.
                    return new AggDimension(dimension, aggDimension.getCondition(), para.getFixedAggregateFunction());
                }

                @Override
                public AggDimension visit(ConstantDimension dimension) {
                    return new AggDimension(dimension, aggDimension.getCondition(), para.getFixedAggregateFunction());
                }

                @Override
                public AggDimension visit(FixedDimension dimension) {
                    // Fixed, case-when and function-field dimensions, and aggregate formulas,
                    // cannot be split and throw UnsupportedOperationException.
                    throw new UnsupportedOperationException();
                }

                @Override
                public AggDimension visit(FormulaDimension dimension) {
                    if (dimension.isAggregate()) {
                        throw new UnsupportedOperationException();
                    }
                    return new AggDimension(dimension, aggDimension.getCondition(), para.getFixedAggregateFunction());
                }

                @Override
                public AggDimension visit(CaseWhenDimension dimension) {
                    throw new UnsupportedOperationException();
                }

                @Override
                public AggDimension visit(FunctionFieldDimension dimension) {
                    throw new UnsupportedOperationException();
                }

                @Override
                public AggDimension visit(AggDimension dimension) {
                    // A nested aggregate is unwrapped and its inner dimension revisited with this
                    // visitor, so the new aggregate replaces the old one rather than stacking on
                    // it.
                    return dimension.getDimension().accept(this);
                }
            });
            paras.add(HyperSummaries.basic(basicHyperSummary.getProperty(), dimension, para.getHyperSummaryType()));
        }
        return paras;
    }

    @Override
    public HyperSummary getOrigin() {
        // The parts are rebuilt on each call instead of being cached.
        List<BasicHyperSummary> paras = expand();
        Map<String, HyperSummary> parasMap = getParasMap(paras);
        // Example: for a two-parameter function the map holds the ids for 0 and 1 mapped to the
        // first and second parts, the same two ids the default formula text uses.
        return HyperSummaries.formula(basicHyperSummary.getProperty(), function.getDefaultFormula(), parasMap, basicHyperSummary.getType());
    }

    private Map<String, HyperSummary> getParasMap(List<BasicHyperSummary> paras) {
        Map<String, HyperSummary> map = new HashMap<String, HyperSummary>();
        for (int i = 0; i < function.getParaSize(); i++) {
            String paraId = FormulaHyperSummaryFunction.createParaId(i);
            map.put(paraId, paras.get(i));
        }
        return map;
    }


}
