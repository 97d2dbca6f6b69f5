/*
 * Rewrites a BICriteria so each target is replaced by the targets it splits into, followed by its
 * origin target. Every condition and order that names a target is redirected to that origin. split
 * runs in a fixed order: init collects origin projections, then dealBaseCriteria splits the base
 * criteria with them and yields the old-to-new field map. Only after that are targets, conditions
 * and orders rewritten with that map. splitTargets records in offset where each original target's
 * origin lands, and subclasses read offset and dimensionSize in operate, so split must come before
 * operate.
 */
package com.solberix.spider.impl.split;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.bicriteria.BICriteriaBuilder;
import com.solberix.api.bicriteria.bicondition.BICondition;
import com.solberix.api.bicriteria.bicondition.BIConditionVisitor;
import com.solberix.api.bicriteria.bicondition.targets.BITargetCondition;
import com.solberix.api.bicriteria.biorders.BIOrder;
import com.solberix.api.bicriteria.biorders.BIOrderVisitor;
import com.solberix.api.bicriteria.biorders.BITargetOrder;
import com.solberix.api.bicriteria.bitargets.BITarget;
import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.impl.bicriteria.bicondition.dimensions.BIDimensionBetweenCondition;
import com.solberix.impl.bicriteria.bicondition.dimensions.BIDimensionBeyondAvgCondition;
import com.solberix.impl.bicriteria.bicondition.dimensions.BIDimensionBottomCondition;
import com.solberix.impl.bicriteria.bicondition.dimensions.BIDimensionBottomTargetCondition;
import com.solberix.impl.bicriteria.bicondition.dimensions.BIDimensionCombinedCondition;
import com.solberix.impl.bicriteria.bicondition.dimensions.BIDimensionCompareCondition;
import com.solberix.impl.bicriteria.bicondition.dimensions.BIDimensionCompareTargetCondition;
import com.solberix.impl.bicriteria.bicondition.dimensions.BIDimensionFalseCondition;
import com.solberix.impl.bicriteria.bicondition.dimensions.BIDimensionFormulaCondition;
import com.solberix.impl.bicriteria.bicondition.dimensions.BIDimensionInCondition;
import com.solberix.impl.bicriteria.bicondition.dimensions.BIDimensionNotBetweenCondition;
import com.solberix.impl.bicriteria.bicondition.dimensions.BIDimensionNotInCondition;
import com.solberix.impl.bicriteria.bicondition.dimensions.BIDimensionNotNullCondition;
import com.solberix.impl.bicriteria.bicondition.dimensions.BIDimensionNullCondition;
import com.solberix.impl.bicriteria.bicondition.dimensions.BIDimensionTargetNotNullCondition;
import com.solberix.impl.bicriteria.bicondition.dimensions.BIDimensionTargetNullCondition;
import com.solberix.impl.bicriteria.bicondition.dimensions.BIDimensionTopCondition;
import com.solberix.impl.bicriteria.bicondition.dimensions.BIDimensionTopTargetCondition;
import com.solberix.impl.bicriteria.bicondition.dimensions.BIDimensionTrueCondition;
import com.solberix.impl.bicriteria.bicondition.dimensions.BIDimensionUnderAvgCondition;
import com.solberix.impl.bicriteria.bicondition.targets.BITargetBetweenCondition;
import com.solberix.impl.bicriteria.bicondition.targets.BITargetBottomCondition;
import com.solberix.impl.bicriteria.bicondition.targets.BITargetCombinedCondition;
import com.solberix.impl.bicriteria.bicondition.targets.BITargetCompareCondition;
import com.solberix.impl.bicriteria.bicondition.targets.BITargetFalseCondition;
import com.solberix.impl.bicriteria.bicondition.targets.BITargetNotBetweenCondition;
import com.solberix.impl.bicriteria.bicondition.targets.BITargetNotNullCondition;
import com.solberix.impl.bicriteria.bicondition.targets.BITargetNullCondition;
import com.solberix.impl.bicriteria.bicondition.targets.BITargetTopCondition;
import com.solberix.impl.bicriteria.bicondition.targets.BITargetTrueCondition;
import com.solberix.impl.bicriteria.biorders.BIDimensionCustomOrder;
import com.solberix.impl.bicriteria.biorders.BIDimensionGistOrder;
import com.solberix.impl.bicriteria.biorders.BIDimensionOrder;
import com.solberix.impl.bicriteria.biorders.BIDimensionTargetOrder;
import com.solberix.spider.impl.split.targets.SplitTargetStrategy;
import com.solberix.spider.impl.split.targets.SplitTargetStrategyVisitor;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.data.NullUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractSplitTargetHandler<D> implements SplitTargetHandler<D> {
    /**
     * Indexed like the incoming targets; each entry is the position of that target's origin in the
     * rewritten target list.
     */
    protected int[] offset;
    /**
     * Origin projections collected by init and handed to the tree projection handler in
     * dealBaseCriteria.
     */
    private List<SplitProjectionModel> splitProjectionModels = new ArrayList<>();
    /**
     * Dimension count of the criteria last passed to split, set in init and passed on by
     * subclasses in operate.
     */
    protected int dimensionSize;
    /**
     * Null until dealBaseCriteria copies it from the tree projection handler. Every strategy built
     * afterwards gets it as its alias map, which is why targets, conditions and orders are
     * rewritten only after the base criteria.
     */
    private Map<String, List<String>> oldNewFieldsMap;
    /**
     * Filled by splitTargets with each original target mapped to the origin target that replaces
     * it.
     */
    private Map<BITarget, BITarget> targetMap = new HashMap<>();

    @Override
    public BICriteria split(BICriteria biCriteria) {
        //初始化数据
        init(biCriteria);
        //base基表的变化
        BaseCriteria baseCriteria = dealBaseCriteria(biCriteria.getBaseCriteria());
        //栏目的拆分变换
        List<BITarget> biTargets = splitTargets(biCriteria);
        //Conditions的变化
        List<BICondition> biConditions = dealConditions(biCriteria.getBIConditions());
        //Orders的变化
        List<BIOrder> biOrders=splitOrders(biCriteria.getBIOrders());
        return new BICriteriaBuilder(biCriteria)
                .setBaseCriteria(baseCriteria)
                .setBITargets(biTargets)
                .setBIOrders(biOrders)
                .setBIConditions(biConditions)
                .build();
    }

    /**
     * Orders whose gist is a target are rebuilt around the origin from getTarget, keeping the
     * header and sort type. Dimension, gist and custom orders are returned as the same instances.
     * An empty input gives a new empty list rather than the input.
     */
    private List<BIOrder> splitOrders(List<BIOrder> biOrders) {
        if (CollectionUtils.isEmpty(biOrders)) {
            return new ArrayList<>();
        } else {
            List<BIOrder> newOrders = new ArrayList<>();
            for (BIOrder order : biOrders) {
                newOrders.add(order.accept(new BIOrderVisitor<BIOrder>() {
                    @Override
                    public BIOrder visit(BIDimensionGistOrder order) {
                        return order;
                    }

                    @Override
                    public BIOrder visit(BIDimensionOrder order) {
                        return order;
                    }

                    @Override
                    public BIOrder visit(BITargetOrder order) {
                        BITarget gist = getTarget(order.getGist());
                        return new BITargetOrder(gist, order.getType());
                    }

                    @Override
                    public BIOrder visit(BIDimensionTargetOrder order) {
                        BITarget gist = getTarget(order.getGist());
                        return new BIDimensionTargetOrder(order.getHeader(),gist,order.getType());
                    }

                    @Override
                    public BIOrder visit(BIDimensionCustomOrder order) {
                        return order;
                    }
                }));
            }
            return newOrders;
        }
    }

    /**
     * Records the dimension count and gathers, for each target, the origin projection its split
     * strategy exposes. These are the projections the base criteria is later split around.
     */
    private void init(BICriteria biCriteria) {
        this.dimensionSize = biCriteria.getBIDimensions().size();
        for (BITarget biTarget : biCriteria.getBITargets()) {
            CollectionUtils.putIfNotNull(splitProjectionModels, getOriginProjectionModel(biTarget));
        }
    }

    /**
     * Returns null when the target's strategy reports no origin projection; init hands the result
     * to putIfNotNull, so such a target adds no model.
     */
    private SplitProjectionModel getOriginProjectionModel(BITarget biTarget) {
        Projection originProjection = biTarget.accept(new SplitTargetStrategyVisitor())
                .getOriginProjection();
        if (NullUtils.isNull(originProjection)) {
            return null;
        }
        return new SplitProjectionModel(originProjection, true);
    }

    /**
     * Maps each top-level condition through a fresh visitor, keeping order and count. The list is
     * iterated directly, so a null list throws NullPointerException.
     */
    private List<BICondition> dealConditions(List<BICondition> biConditions) {
        List<BICondition> newConditions = new ArrayList<>();
        for (BICondition biCondition : biConditions) {
            newConditions.add(biCondition.accept(getConditionVisitor()));
        }
        return newConditions;
    }

    /**
     * Conditions that name no target come back as the same instance. Those that name one are
     * rebuilt with the target swapped for its origin through getTarget, keeping every other
     * argument. Combined conditions rebuild their children with this same visitor, so nesting of
     * any depth is rewritten.
     */
    private BIConditionVisitor<BICondition> getConditionVisitor() {
        return new BIConditionVisitor<BICondition>() {
            @Override
            public BICondition visit(BIDimensionBetweenCondition condition) {
                return condition;
            }

            @Override
            public BICondition visit(BIDimensionNotBetweenCondition condition) {
                return condition;
            }

            @Override
            public BICondition visit(BIDimensionBeyondAvgCondition condition) {
                BITarget target = condition.getTarget();
                // Header and close flag carry over unchanged; only the measured target is swapped.
                return new BIDimensionBeyondAvgCondition(condition.getHeader(), getTarget(target), condition.isClose());
            }

            @Override
            public BICondition visit(BIDimensionUnderAvgCondition condition) {
                BITarget target = condition.getTarget();
                return new BIDimensionUnderAvgCondition(condition.getHeader(), getTarget(target), condition.isClose());
            }

            @Override
            public BICondition visit(BIDimensionCombinedCondition condition) {
                // Children are visited with this visitor, so both dimension and target conditions
                // nested inside are rewritten.
                List<BICondition> conditions = condition.getConditions();
                List<BICondition> newConditions = new ArrayList<>();
                for (BICondition temp : conditions) {
                    newConditions.add(temp.accept(this));
                }
                return new BIDimensionCombinedCondition(condition.getHeader(), newConditions, condition.getOperator());
            }

            @Override
            public BICondition visit(BIDimensionCompareCondition condition) {
                return condition;
            }

            @Override
            public BICondition visit(BIDimensionCompareTargetCondition condition) {
                BITarget origin = getTarget(condition.getTarget());
                return new BIDimensionCompareTargetCondition(condition.getHeader(), origin, condition.getComparator(), condition.getValue());
            }

            @Override
            public BICondition visit(BIDimensionFormulaCondition condition) {
                // Each formula parameter is redirected under its existing key, while the formula
                // text passes through unchanged.
                Map<String, BITarget> paras = condition.getParas();
                Map<String, BITarget> newParas = new HashMap<>();
                for (Map.Entry<String, BITarget> entry : paras.entrySet()) {
                    BITarget value = entry.getValue();
                    BITarget target = getTarget(value);
                    newParas.put(entry.getKey(), target);
                }
                return new BIDimensionFormulaCondition(condition.getHeader(), condition.getFormula(), newParas);
            }

            @Override
            public BICondition visit(BIDimensionInCondition condition) {
                return condition;
            }

            @Override
            public BICondition visit(BIDimensionNotInCondition condition) {
                return condition;
            }

            @Override
            public BICondition visit(BIDimensionNullCondition condition) {
                return condition;
            }

            @Override
            public BICondition visit(BIDimensionNotNullCondition condition) {
                return condition;
            }

            @Override
            public BICondition visit(BIDimensionTargetNullCondition condition) {
                BITarget origin = getTarget(condition.getTarget());
                return new BIDimensionTargetNullCondition(condition.getHeader(), origin);
            }

            @Override
            public BICondition visit(BIDimensionTargetNotNullCondition condition) {
                BITarget origin = getTarget(condition.getTarget());
                return new BIDimensionTargetNotNullCondition(condition.getHeader(), origin);
            }

            @Override
            public BICondition visit(BIDimensionTopCondition condition) {
                return condition;
            }

            @Override
            public BICondition visit(BIDimensionBottomCondition condition) {
                return condition;
            }

            @Override
            public BICondition visit(BIDimensionTopTargetCondition condition) {
                BITarget target = condition.getTarget();
                BITarget origin = getTarget(target);
                return new BIDimensionTopTargetCondition(condition.getHeader(), origin, condition.getN());
            }

            @Override
            public BICondition visit(BIDimensionBottomTargetCondition condition) {
                BITarget origin = getTarget(condition.getTarget());
                return new BIDimensionBottomTargetCondition(condition.getHeader(), origin, condition.getN());
            }

            @Override
            public BICondition visit(BITargetBetweenCondition condition) {
                BITarget origin = getOrigin(condition);
                return new BITargetBetweenCondition(origin, condition.getMinValue(), condition.getMaxValue());
            }

            // In target conditions the header is itself the target, so the origin is derived from
            // it.
            private BITarget getOrigin(BITargetCondition condition) {
                return getTarget(condition.getHeader());
            }

            @Override
            public BICondition visit(BITargetNotBetweenCondition condition) {
                BITarget origin = getOrigin(condition);
                return new BITargetNotBetweenCondition(origin, condition.getMinValue(), condition.getMaxValue());
            }

            @Override
            public BICondition visit(BITargetCombinedCondition condition) {
                // Both the header target and each child are rewritten; children go through this
                // visitor, so a child of either kind is handled.
                BITarget origin = getOrigin(condition);
                List<BICondition> newConditions = new ArrayList<>();
                for (BICondition temp : condition.getConditions()) {
                    newConditions.add(temp.accept(this));
                }
                return new BITargetCombinedCondition(origin, newConditions, condition.getOperator());
            }

            @Override
            public BICondition visit(BITargetCompareCondition condition) {
                BITarget origin = getOrigin(condition);
                return new BITargetCompareCondition(origin, condition.getComparator(), condition.getValue());
            }

            @Override
            public BICondition visit(BITargetNullCondition condition) {
                BITarget origin = getOrigin(condition);
                return new BITargetNullCondition(origin);
            }

            @Override
            public BICondition visit(BITargetNotNullCondition condition) {
                BITarget origin = getOrigin(condition);
                return new BITargetNotNullCondition(origin);
            }

            @Override
            public BICondition visit(BITargetTopCondition condition) {
                BITarget origin = getOrigin(condition);
                return new BITargetTopCondition(origin, condition.getN());
            }

            @Override
            public BICondition visit(BITargetBottomCondition condition) {
                BITarget origin = getOrigin(condition);
                return new BITargetBottomCondition(origin, condition.getN());
            }

            @Override
            public BICondition visit(BIDimensionTrueCondition condition) {
                return condition;
            }

            @Override
            public BICondition visit(BIDimensionFalseCondition condition) {
                return condition;
            }

            @Override
            public BICondition visit(BITargetFalseCondition condition) {
                BITarget origin = getOrigin(condition);
                return new BITargetFalseCondition(origin);
            }

            @Override
            public BICondition visit(BITargetTrueCondition condition) {
                BITarget origin = getOrigin(condition);
                return new BITargetTrueCondition(origin);
            }
        };
    }

    /**
     * Builds a fresh strategy for the target the same way splitTargets does, gives it the current
     * alias map and returns its origin; targetMap is not consulted. Called before
     * dealBaseCriteria, the strategy would receive a null alias map.
     */
    private BITarget getTarget(BITarget target) {
        final SplitTargetStrategy accept = target.accept(new SplitTargetStrategyVisitor());
        accept.setAliasMap(oldNewFieldsMap);
        return accept.getOrigin();
    }

    /**
     * Expands each target into its split targets followed by its origin, so the origin is always
     * last in its group. Example: T0 splits into two and T1 into none; the result is [s0a, s0b,
     * o0, o1] and offset is {2, 3}.
     */
    private List<BITarget> splitTargets(BICriteria biCriteria) {
        List<BITarget> biTargets = biCriteria.getBITargets();
        //初始化offset
        this.offset = new int[biTargets.size()];
        if (CollectionUtils.isEmpty(biTargets)) {
            return new ArrayList<>();
        }
        List<BITarget> newTargets = new ArrayList<>();
        for (int i = 0; i < biTargets.size(); i++) {
            final SplitTargetStrategy accept = biTargets.get(i).accept(new SplitTargetStrategyVisitor());
            // Same alias map as getTarget, so origins produced here and those referenced by
            // conditions and orders are built from the same inputs.
            accept.setAliasMap(oldNewFieldsMap);
            newTargets.addAll(accept.split());
            BITarget origin = accept.getOrigin();
            newTargets.add(origin);
            targetMap.put(biTargets.get(i), origin);
            // Points at the origin just appended, which is the last element so far.
            offset[i] = newTargets.size() - 1;
        }
        return newTargets;
    }

    /**
     * Splits the base projections around the collected origin models. The field map is read only
     * after split has run on the handler, and it is then kept for all later target rewriting.
     */
    private BaseCriteria dealBaseCriteria(BaseCriteria baseCriteria) {
        TreeSplitProjectionHandler treeSplitProjectionHandler = new TreeSplitProjectionHandler(splitProjectionModels);
        BaseCriteria split = treeSplitProjectionHandler.split(baseCriteria);
        oldNewFieldsMap = treeSplitProjectionHandler.getOldNewFieldsMap();
        return split;
    }
}
