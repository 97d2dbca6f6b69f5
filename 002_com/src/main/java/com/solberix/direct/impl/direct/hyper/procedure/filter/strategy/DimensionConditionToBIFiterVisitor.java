/*
 * Translates a selector condition tree on one dimension into a BIFilter for a tree column.
 * Combined conditions recurse through this same visitor and join their children with and/or, while
 * single field conditions go through nested anonymous visitors that map each condition kind to a
 * BaseBIFilters factory. Filters target the column one past the dimension's position in the
 * HyperCriteria, while formula parameters keep unshifted positions. Between, not-between and
 * compare-average conditions throw UnsupportedEngineException, so a combined condition containing
 * any of them fails as a whole.
 */
package com.solberix.direct.impl.direct.hyper.procedure.filter.strategy;

import com.solberix.direct.impl.direct.hyper.hypercriteria.HyperCriteria;
import com.solberix.direct.impl.direct.utils.HyperCriteriaUtils;
import com.solberix.exception.UnsupportedEngineException;
import com.solberix.selector.api.condition.Condition;
import com.solberix.selector.api.condition.ConditionVisitor;
import com.solberix.selector.api.condition.FieldCondition;
import com.solberix.selector.api.condition.FieldConditionVisitor;
import com.solberix.selector.api.condition.SingleCondition;
import com.solberix.selector.api.condition.SingleConditionVisitor;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.selector.api.projection.FixedAggregateFunction;
import com.solberix.selector.helper.ConditionHelper;
import com.solberix.selector.impl.condition.BetweenCondition;
import com.solberix.selector.impl.condition.CombinedCondition;
import com.solberix.selector.impl.condition.CompareAvgCondition;
import com.solberix.selector.impl.condition.CompareCondition;
import com.solberix.selector.impl.condition.FalseCondition;
import com.solberix.selector.impl.condition.InCondition;
import com.solberix.selector.impl.condition.NotBetweenCondition;
import com.solberix.selector.impl.condition.NotInCondition;
import com.solberix.selector.impl.condition.NotNullCondition;
import com.solberix.selector.impl.condition.NullCondition;
import com.solberix.selector.impl.condition.StringNotNullCondition;
import com.solberix.selector.impl.condition.StringNullCondition;
import com.solberix.selector.impl.condition.TopBottomNCondition;
import com.solberix.selector.impl.condition.TrueCondition;
import com.solberix.selector.impl.projection.AggDimension;
import com.solberix.selector.impl.projection.FormulaDimension;
import com.solberix.spider.impl.tree.filter.BIFilter;
import com.solberix.spider.impl.tree.filter.BaseBIFilters;
import com.solberix.utils.CastUtils;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * The dimension and criteria are fixed per instance, so one visitor serves one dimension; it holds
 * no other state.
 */
public class DimensionConditionToBIFiterVisitor implements ConditionVisitor<BIFilter> {
    private HyperCriteria hyperCriteria;
    private Dimension dimension;

    public DimensionConditionToBIFiterVisitor(Dimension dimension, HyperCriteria hyperCriteria) {
        this.dimension = dimension;
        this.hyperCriteria = hyperCriteria;
    }

    @Override
    public BIFilter visit(CombinedCondition combinedCondition) {
        // Tree column is the criteria index plus one: a dimension at index 0 filters column 1.
        // Each leaf visit below repeats the same formula, so changing the offset means changing it
        // everywhere.
        int treeCol = HyperCriteriaUtils.index(dimension, hyperCriteria) + 1;
        List<Condition> conditions = combinedCondition.getConditions();
        List<BIFilter> biFilters = new ArrayList<>();
        // When the child list is empty, biFilters stays empty and that empty list is still handed
        // to and/or.
        if (CollectionUtils.isNotEmpty(conditions)) {
            // Children are visited with this same visitor, so nested combined conditions recurse
            // and all leaves share one treeCol.
            biFilters = conditions.stream().map(condition -> condition.accept(this)).collect(Collectors.toList());
        }
        return combinedCondition.isAnd() ? BaseBIFilters.and(biFilters, treeCol) : BaseBIFilters.or(biFilters, treeCol);
    }

    @Override
    public BIFilter visit(SingleCondition singleCondition) {
        // Two levels of dispatch: first SingleCondition to FieldCondition, then FieldCondition to
        // its concrete kind.
        return singleCondition.accept(new SingleConditionVisitor<BIFilter>() {
            @Override
            public BIFilter visit(FieldCondition fieldCondition) {
                return fieldCondition.accept(new FieldConditionVisitor<BIFilter>() {
                    @Override
                    public BIFilter visit(NullCondition condition) {
                        int treeCol = HyperCriteriaUtils.index(dimension, hyperCriteria) + 1;
                        return BaseBIFilters.isNull(treeCol);
                    }

                    @Override
                    public BIFilter visit(NotNullCondition condition) {
                        int treeCol = HyperCriteriaUtils.index(dimension, hyperCriteria) + 1;
                        return BaseBIFilters.isNotNull(treeCol);
                    }

                    @Override
                    public BIFilter visit(StringNullCondition condition) {
                        int treeCol = HyperCriteriaUtils.index(dimension, hyperCriteria) + 1;
                        return BaseBIFilters.isStringNull(treeCol);
                    }

                    @Override
                    public BIFilter visit(StringNotNullCondition condition) {
                        int treeCol = HyperCriteriaUtils.index(dimension, hyperCriteria) + 1;
                        return BaseBIFilters.isStringNotNull(treeCol);
                    }

                    @Override
                    public BIFilter visit(InCondition condition) {
                        int treeCol = HyperCriteriaUtils.index(dimension, hyperCriteria) + 1;
                        // Values are passed on as getValues returns them; no conversion happens
                        // here.
                        return BaseBIFilters.in(treeCol, condition.getValues());
                    }

                    @Override
                    public BIFilter visit(NotInCondition condition) {
                        int treeCol = HyperCriteriaUtils.index(dimension, hyperCriteria) + 1;
                        return BaseBIFilters.notIn(treeCol, condition.getValues());
                    }

                    @Override
                    public BIFilter visit(CompareCondition condition) {
                        int treeCol = HyperCriteriaUtils.index(dimension, hyperCriteria) + 1;
                        // 公式聚合维度转为公式类型的Filter，参数映射到对应列
                        if (isFormula(condition.getDimension())) {
                            AggDimension agg = (AggDimension) condition.getDimension();
                            // Assumes a formula aggregate wraps a FormulaDimension; any other
                            // wrapped type makes this cast throw ClassCastException.
                            FormulaDimension formulaDimension = (FormulaDimension) agg.getDimension();
                            Map<String, Integer> paras = new HashMap<>();
                            for (String key : formulaDimension.getParas().keySet()) {
                                // Each parameter name maps to its dimension's raw index without
                                // the +1 used for treeCol; a parameter on a dimension at index 2
                                // is stored as 2, while a visited dimension at index 2 filters
                                // column 3.
                                int targetIndex = HyperCriteriaUtils.index(formulaDimension.getParas().get(key), hyperCriteria);
                                paras.put(key, targetIndex);
                            }
                            // The formula filter is built without the condition's value or
                            // comparator.
                            return BaseBIFilters.formula(treeCol, paras, formulaDimension.getFormula());
                        }
                        // The selector comparator is converted to a BI comparator through
                        // ConditionHelper before building the compare filter.
                        return BaseBIFilters.compare(treeCol, condition.getValue(), ConditionHelper.toBIComparator(condition.getComparator()));
                    }

                    @Override
                    public BIFilter visit(CompareAvgCondition condition) {
                        // These three kinds have no BIFilter mapping; the exception escapes visit,
                        // including from inside a combined condition's stream.
                        throw new UnsupportedEngineException();
                    }

                    @Override
                    public BIFilter visit(BetweenCondition condition) {
                        throw new UnsupportedEngineException();
                    }

                    @Override
                    public BIFilter visit(NotBetweenCondition condition) {
                        throw new UnsupportedEngineException();
                    }

                    @Override
                    public BIFilter visit(TrueCondition condition) {
                        int treeCol = HyperCriteriaUtils.index(dimension, hyperCriteria) + 1;
                        return BaseBIFilters.isTrue(treeCol);
                    }

                    @Override
                    public BIFilter visit(FalseCondition condition) {
                        int treeCol = HyperCriteriaUtils.index(dimension, hyperCriteria) + 1;
                        return BaseBIFilters.isFalse(treeCol);
                    }

                    @Override
                    public BIFilter visit(TopBottomNCondition condition) {
                        int treeCol = HyperCriteriaUtils.index(dimension, hyperCriteria) + 1;
                        // N is converted with CastUtils.toInt; isTop selects topN, otherwise
                        // bottomN.
                        return condition.isTop() ? BaseBIFilters.topN(treeCol, CastUtils.toInt(condition.getN())) :
                                BaseBIFilters.bottomN(treeCol, CastUtils.toInt(condition.getN()));
                    }
                });
            }
        });
    }

    /**
     * True only for an AggDimension whose function is FORMULA_AGG; any other dimension, including
     * null, fails instanceof and returns false.
     */
    private boolean isFormula(Dimension dimension) {
        if (dimension instanceof AggDimension) {
            return ((AggDimension) dimension).getFunction() == FixedAggregateFunction.FORMULA_AGG;
        }
        return false;
    }
}
