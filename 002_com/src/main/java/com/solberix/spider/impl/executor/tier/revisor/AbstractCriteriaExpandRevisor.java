/*
 * Rebuilds a criteria object so that every target the visitors reach carries a property produced
 * by the injected updater, whether the target sits in the target list or is nested inside
 * conditions, orders, formulas or table calculations. revise walks the three lists of the criteria
 * separately. Each element goes through a visitor that returns either the same object, when it
 * holds no target, or a new object of the same kind built around revised targets. The target
 * visitor recurses into child targets. The updater is the only state these methods share.
 */
package com.solberix.spider.impl.executor.tier.revisor;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.bicriteria.BICriteriaBuilder;
import com.solberix.api.bicriteria.bicondition.BICondition;
import com.solberix.api.bicriteria.bicondition.BIConditionVisitor;
import com.solberix.api.bicriteria.bicondition.targets.BITargetCondition;
import com.solberix.api.bicriteria.biorders.BIOrder;
import com.solberix.api.bicriteria.biorders.BIOrderVisitor;
import com.solberix.api.bicriteria.biorders.BITargetOrder;
import com.solberix.api.bicriteria.bitargets.BITarget;
import com.solberix.api.bicriteria.bitargets.BITargetVisitor;
import com.solberix.api.bicriteria.bitargets.property.TargetProperty;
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
import com.solberix.impl.bicriteria.bitargets.BIMetricTarget;
import com.solberix.impl.bicriteria.bitargets.basic.BIBasicTarget;
import com.solberix.impl.bicriteria.bitargets.formula.BIFormulaTarget;
import com.solberix.impl.bicriteria.bitargets.tablecal.BITableCalMultiTarget;
import com.solberix.impl.bicriteria.bitargets.tablecal.BITableCalSingleTarget;
import com.solberix.utils.data.NullUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Declared abstract but declares no abstract method, so a subclass needs only a constructor that
 * passes an updater.
 */
public abstract class AbstractCriteriaExpandRevisor implements CriteriaRevisor {
    /**
     * Sole source of revised target properties; it is applied once to each target visited, nested
     * ones included.
     */
    private final TargetPropertyUpdater updater;

    public AbstractCriteriaExpandRevisor(TargetPropertyUpdater updater) {
        this.updater = updater;
    }

    /**
     * Revises targets, conditions and orders independently, each into a fresh list in the original
     * order, then hands all three to a builder seeded with the incoming criteria. No step reads
     * another's output, so their order does not matter, and the input lists are not modified here.
     */
    @Override
    public BICriteria revise(BICriteria biCriteria) {
        List<BITarget> resultTargets = reviseTargets(biCriteria.getBITargets());
        List<BICondition> resultConditions = reviseBIConditions(biCriteria.getBIConditions());
        List<BIOrder> resultOrders = reviseBIOrders(biCriteria.getBIOrders());
        return new BICriteriaBuilder(biCriteria).setBITargets(resultTargets).setBIConditions(resultConditions).setBIOrders(resultOrders).build();
    }

    /**
     * Yields one result per order at the same position. A null list throws NullPointerException
     * from the for-each loop, and an empty one yields an empty list.
     */
    private List<BIOrder> reviseBIOrders(List<BIOrder> biOrders) {
        List<BIOrder> result = new ArrayList<>();
        for (BIOrder biOrder : biOrders) {
            result.add(biOrder.accept(getReviseBIOrderVisitor()));
        }
        return result;
    }

    /**
     * Only the two orders that carry a target are rebuilt, around the revised target, keeping
     * their type and, for the dimension variant, their header. The other three are returned as the
     * same instance.
     */
    private BIOrderVisitor<BIOrder> getReviseBIOrderVisitor() {
        return new BIOrderVisitor<BIOrder>() {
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
                // The order's gist is a target and is revised; the sort type is passed through
                // unchanged.
                BITarget newTarget = order.getGist().accept(getReviseBITargetVisitor());
                return new BITargetOrder(newTarget, order.getType());
            }

            @Override
            public BIOrder visit(BIDimensionTargetOrder order) {
                BITarget newTarget = order.getGist().accept(getReviseBITargetVisitor());
                return new BIDimensionTargetOrder(order.getHeader(), newTarget, order.getType());
            }

            @Override
            public BIOrder visit(BIDimensionCustomOrder order) {
                return order;
            }
        };

    }

    /**
     * Also called by the two combined-condition branches, so nested condition trees of any depth
     * are revised.
     */
    private List<BICondition> reviseBIConditions(List<BICondition> biConditions) {
        List<BICondition> result = new ArrayList<>();
        for (BICondition biCondition : biConditions) {
            result.add(biCondition.accept(getReviseBIConditionVisitor()));
        }
        return result;
    }

    /**
     * Conditions with no target are returned unchanged. Dimension conditions that hold a target
     * are rebuilt with that target revised, passing their header, closure flag, comparator, value
     * or count through. Target conditions revise their header, which is itself a target, through
     * reviseConditionTarget.
     */
    private BIConditionVisitor<BICondition> getReviseBIConditionVisitor() {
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
                BITarget accept = condition.getTarget().accept(getReviseBITargetVisitor());
                return new BIDimensionBeyondAvgCondition(condition.getHeader(), accept, condition.isClose());
            }

            @Override
            public BICondition visit(BIDimensionUnderAvgCondition condition) {
                BITarget accept = condition.getTarget().accept(getReviseBITargetVisitor());
                return new BIDimensionUnderAvgCondition(condition.getHeader(), accept, condition.isClose());
            }

            // Recurses through reviseBIConditions, which creates a new visitor for the child list;
            // the header is kept as is.
            @Override
            public BICondition visit(BIDimensionCombinedCondition condition) {
                List<BICondition> conditions = reviseBIConditions(condition.getConditions());
                return new BIDimensionCombinedCondition(condition.getHeader(), conditions, condition.getOperator());
            }

            @Override
            public BICondition visit(BIDimensionCompareCondition condition) {
                return condition;
            }

            @Override
            public BICondition visit(BIDimensionCompareTargetCondition condition) {
                BITarget accept = condition.getTarget().accept(getReviseBITargetVisitor());
                return new BIDimensionCompareTargetCondition(condition.getHeader(), accept, condition.getComparator(), condition.getValue());
            }

            // Each parameter target is revised under its original key into a new HashMap, so the
            // condition's own map is left unchanged here; an empty map gives an empty one.
            @Override
            public BICondition visit(BIDimensionFormulaCondition condition) {
                Map<String, BITarget> paras = condition.getParas();
                Map<String, BITarget> newParas = new HashMap<>();
                for (Map.Entry<String, BITarget> entry : paras.entrySet()) {
                    newParas.put(entry.getKey(), entry.getValue().accept(getReviseBITargetVisitor()));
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
                BITarget accept = condition.getTarget().accept(getReviseBITargetVisitor());
                return new BIDimensionTargetNullCondition(condition.getHeader(), accept);
            }

            @Override
            public BICondition visit(BIDimensionTargetNotNullCondition condition) {
                BITarget accept = condition.getTarget().accept(getReviseBITargetVisitor());
                return new BIDimensionTargetNotNullCondition(condition.getHeader(), accept);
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
                BITarget accept = condition.getTarget().accept(getReviseBITargetVisitor());
                return new BIDimensionTopTargetCondition(condition.getHeader(), accept, condition.getN());
            }

            @Override
            public BICondition visit(BIDimensionBottomTargetCondition condition) {
                BITarget accept = condition.getTarget().accept(getReviseBITargetVisitor());
                return new BIDimensionBottomTargetCondition(condition.getHeader(), accept, condition.getN());
            }

            // Minimum and maximum values pass through unchanged; only the header target is
            // revised.
            @Override
            public BICondition visit(BITargetBetweenCondition condition) {
                BITarget accept = reviseConditionTarget(condition);
                return new BITargetBetweenCondition(accept, condition.getMinValue(), condition.getMaxValue());
            }

            @Override
            public BICondition visit(BITargetNotBetweenCondition condition) {
                BITarget accept = reviseConditionTarget(condition);
                return new BITargetNotBetweenCondition(accept, condition.getMinValue(), condition.getMaxValue());
            }

            // Both the header target and every child condition are revised, so targets inside
            // nested children are reached as well.
            @Override
            public BICondition visit(BITargetCombinedCondition condition) {
                BITarget accept = reviseConditionTarget(condition);
                List<BICondition> conditions = reviseBIConditions(condition.getConditions());
                return new BITargetCombinedCondition(accept, conditions, condition.getOperator());
            }

            @Override
            public BICondition visit(BITargetCompareCondition condition) {
                BITarget accept = reviseConditionTarget(condition);
                return new BITargetCompareCondition(accept, condition.getComparator(), condition.getValue());
            }

            @Override
            public BICondition visit(BITargetNullCondition condition) {
                BITarget accept = reviseConditionTarget(condition);
                return new BITargetNullCondition(accept);
            }

            @Override
            public BICondition visit(BITargetNotNullCondition condition) {
                BITarget accept = reviseConditionTarget(condition);
                return new BITargetNotNullCondition(accept);
            }

            @Override
            public BICondition visit(BITargetTopCondition condition) {
                BITarget accept = reviseConditionTarget(condition);
                return new BITargetTopCondition(accept, condition.getN());
            }

            @Override
            public BICondition visit(BITargetBottomCondition condition) {
                BITarget accept = reviseConditionTarget(condition);
                return new BITargetBottomCondition(accept, condition.getN());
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
                BITarget accept = reviseConditionTarget(condition);
                return new BITargetFalseCondition(accept);
            }

            @Override
            public BICondition visit(BITargetTrueCondition condition) {
                BITarget accept = reviseConditionTarget(condition);
                return new BITargetTrueCondition(accept);
            }
        };
    }

    /**
     * The header of a target condition is a BITarget, so it goes through the same target visitor
     * as the top-level list.
     */
    private BITarget reviseConditionTarget(BITargetCondition condition) {
        BITarget header = condition.getHeader();
        return header.accept(getReviseBITargetVisitor());
    }

    /**
     * Used for the top-level target list and again for the target list of a multi-target table
     * calculation.
     */
    private List<BITarget> reviseTargets(List<BITarget> biTargets) {
        List<BITarget> result = new ArrayList<>();
        for (BITarget bitarget : biTargets) {
            result.add(bitarget.accept(getReviseBITargetVisitor()));
        }
        return result;
    }

    /**
     * Each visit first revises the target's own property, then revises any child target with this
     * same visitor. A formula whose parameter is a table calculation therefore gets properties
     * updated at both levels. A null gist or inner target stays null rather than being visited.
     */
    private BITargetVisitor<BITarget> getReviseBITargetVisitor() {
        return new BITargetVisitor<BITarget>() {
            @Override
            public BITarget visit(BIBasicTarget target) {
                TargetProperty targetProperty = reviseProperty(target);
                return new BIBasicTarget(target.getProjection(), target.getFunction(), targetProperty);
            }

            @Override
            public BITarget visit(BIFormulaTarget target) {
                TargetProperty targetProperty = reviseProperty(target);
                Map<String, BITarget> paras = new HashMap<>();
                for (Map.Entry<String, BITarget> entry : target.getParas().entrySet()) {
                    // Child parameters go through this same visitor, so nested formulas are
                    // revised depth-first.
                    BITarget accept = entry.getValue().accept(this);
                    paras.put(entry.getKey(), accept);
                }
                return new BIFormulaTarget(target.getFormula(), paras, targetProperty);
            }

            @Override
            public BITarget visit(BITableCalSingleTarget target) {
                TargetProperty targetProperty = reviseProperty(target);
                // A missing gist is kept as null, so a table calculation without one is still
                // rebuilt.
                BITarget newGistTarget = NullUtils.isNull(target.getGistTarget()) ? null : target.getGistTarget().accept(this);
                BITableCalSingleTarget biTableCalSingleTarget = new BITableCalSingleTarget(newGistTarget,
                        target.getFunction(), targetProperty);
                // The second flag and the name are set after construction because the constructor
                // used here takes only gist, function and property.
                biTableCalSingleTarget.setSecond(target.isSecond());
                biTableCalSingleTarget.setName(target.getName());
                return biTableCalSingleTarget;
            }

            @Override
            public BITarget visit(BITableCalMultiTarget target) {
                TargetProperty targetProperty = reviseProperty(target);
                BITarget newGistTarget = NullUtils.isNull(target.getGistTarget()) ? null : target.getGistTarget().accept(this);
                BITableCalMultiTarget biTableCalMultiTarget = new BITableCalMultiTarget(newGistTarget, target.getFunction(), targetProperty);
                biTableCalMultiTarget.setName(target.getName());
                biTableCalMultiTarget.setSecond(target.isSecond());
                // Child targets are revised through reviseTargets with a fresh visitor, keeping
                // their list order.
                biTableCalMultiTarget.setTargetList(reviseTargets(target.getTargetList()));
                return biTableCalMultiTarget;
            }

            @Override
            public BITarget visit(BIMetricTarget target) {
                TargetProperty targetProperty = reviseProperty(target);
                // The inner target is guarded the same way as a gist: null stays null.
                BITarget newGistTarget = NullUtils.isNull(target.getBiTarget())? null : target.getBiTarget().accept(this);
                return new BIMetricTarget(targetProperty, newGistTarget, target.getFunction());
            }
        };
    }

    /**
     * The updater receives the current property, and its return value becomes the property of the
     * rebuilt target.
     */
    private TargetProperty reviseProperty(BITarget target) {
        return updater.update(target.getProperty());
    }
}
