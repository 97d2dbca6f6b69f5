/*
 * Rebuilds a BI condition tree so that every dimension and target inside it is rewritten with a
 * projection visitor, while comparison values, bounds, value sets, counts and operators stay as
 * they were. Each visit method transforms the header first, then any target or parameter targets,
 * and builds a new condition of the same type. Combined conditions recurse through this same
 * visitor, so nested conditions of any depth are rewritten too. The helpers hand dimension and
 * target work to BICriteriaTransformUtils with the one projection visitor held by the instance.
 */
package com.solberix.impl.bicriteria.visitor;

import com.solberix.api.bicriteria.BICriteriaTransformUtils;
import com.solberix.api.bicriteria.bicondition.BICondition;
import com.solberix.api.bicriteria.bicondition.BIConditionVisitor;
import com.solberix.api.bicriteria.bidimension.BIDimension;
import com.solberix.api.bicriteria.bitargets.BITarget;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.impl.bicriteria.bicondition.dimensions.BIDimensionBetweenCondition;
import com.solberix.impl.bicriteria.bicondition.dimensions.BIDimensionNotBetweenCondition;
import com.solberix.impl.bicriteria.bicondition.dimensions.BIDimensionBeyondAvgCondition;
import com.solberix.impl.bicriteria.bicondition.dimensions.BIDimensionUnderAvgCondition;
import com.solberix.impl.bicriteria.bicondition.dimensions.BIDimensionCombinedCondition;
import com.solberix.impl.bicriteria.bicondition.dimensions.BIDimensionCompareCondition;
import com.solberix.impl.bicriteria.bicondition.dimensions.BIDimensionCompareTargetCondition;
import com.solberix.impl.bicriteria.bicondition.dimensions.BIDimensionFormulaCondition;
import com.solberix.impl.bicriteria.bicondition.dimensions.BIDimensionInCondition;
import com.solberix.impl.bicriteria.bicondition.dimensions.BIDimensionNotInCondition;
import com.solberix.impl.bicriteria.bicondition.dimensions.BIDimensionNullCondition;
import com.solberix.impl.bicriteria.bicondition.dimensions.BIDimensionNotNullCondition;
import com.solberix.impl.bicriteria.bicondition.dimensions.BIDimensionTargetNullCondition;
import com.solberix.impl.bicriteria.bicondition.dimensions.BIDimensionTargetNotNullCondition;
import com.solberix.impl.bicriteria.bicondition.dimensions.BIDimensionTopCondition;
import com.solberix.impl.bicriteria.bicondition.dimensions.BIDimensionBottomCondition;
import com.solberix.impl.bicriteria.bicondition.dimensions.BIDimensionTopTargetCondition;
import com.solberix.impl.bicriteria.bicondition.dimensions.BIDimensionBottomTargetCondition;
import com.solberix.impl.bicriteria.bicondition.dimensions.BIDimensionTrueCondition;
import com.solberix.impl.bicriteria.bicondition.dimensions.BIDimensionFalseCondition;
import com.solberix.impl.bicriteria.bicondition.targets.BITargetBetweenCondition;
import com.solberix.impl.bicriteria.bicondition.targets.BITargetNotBetweenCondition;
import com.solberix.impl.bicriteria.bicondition.targets.BITargetCombinedCondition;
import com.solberix.impl.bicriteria.bicondition.targets.BITargetCompareCondition;
import com.solberix.impl.bicriteria.bicondition.targets.BITargetNullCondition;
import com.solberix.impl.bicriteria.bicondition.targets.BITargetNotNullCondition;
import com.solberix.impl.bicriteria.bicondition.targets.BITargetTopCondition;
import com.solberix.impl.bicriteria.bicondition.targets.BITargetBottomCondition;
import com.solberix.impl.bicriteria.bicondition.targets.BITargetTrueCondition;
import com.solberix.impl.bicriteria.bicondition.targets.BITargetFalseCondition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rebuilds a BI condition with every projection of its dimensions and targets rewritten by a
 * projection visitor.
 */
public class BIConditionTransformerVisitor implements BIConditionVisitor<BICondition> {

    /**
     * Applied to every projection reached, and shared by all transforms this object makes, so any
     * state it keeps carries across them.
     */
    private final ProjectionVisitor<Projection> projectionVisitor;

    public BIConditionTransformerVisitor(ProjectionVisitor<Projection> projectionVisitor) {
        this.projectionVisitor = projectionVisitor;
    }

    private BIDimension dimension(BIDimension dimension) {
        // Whatever happens to a null dimension is left to BICriteriaTransformUtils; this helper
        // adds no check of its own.
        return BICriteriaTransformUtils.transform(dimension, projectionVisitor);
    }

    private BITarget target(BITarget target) {
        return BICriteriaTransformUtils.transform(target, projectionVisitor);
    }

    /**
     * A null map stays null. Otherwise the keys are kept and each parameter target is transformed
     * into a new HashMap, so the original map is never changed, though its iteration order may
     * differ. Example: {a: sales, b: cost} becomes {a: transform(sales), b: transform(cost)}.
     */
    private Map<String, BITarget> targets(Map<String, BITarget> targets) {
        if (targets == null) {
            return null;
        }
        Map<String, BITarget> result = new HashMap<String, BITarget>();
        for (Map.Entry<String, BITarget> entry : targets.entrySet()) {
            result.put(entry.getKey(), target(entry.getValue()));
        }
        return result;
    }

    /**
     * A null list stays null, and null entries stay null at the same position, so lists keep their
     * length and order. Every other entry is rebuilt by calling accept with this visitor, which
     * recurses into nested combined conditions.
     */
    private List<BICondition> conditions(List<BICondition> conditions) {
        if (conditions == null) {
            return null;
        }
        List<BICondition> result = new ArrayList<BICondition>();
        for (BICondition condition : conditions) {
            result.add(condition == null ? null : condition.accept(this));
        }
        return result;
    }

    @Override
    public BICondition visit(BIDimensionBetweenCondition c) {
        // The header is transformed before the new condition is built, and the bounds are passed
        // on as the same objects.
        BIDimension h = dimension(c.getHeader());
        return new BIDimensionBetweenCondition(h, c.getMinValue(), c.getMaxValue());
    }

    @Override
    public BICondition visit(BIDimensionNotBetweenCondition c) {
        BIDimension h = dimension(c.getHeader());
        return new BIDimensionNotBetweenCondition(h, c.getMinValue(), c.getMaxValue());
    }

    @Override
    public BICondition visit(BIDimensionBeyondAvgCondition c) {
        BIDimension h = dimension(c.getHeader());
        // Both the dimension and the target the average is taken over are rewritten, while the
        // close flag is copied as it is.
        return new BIDimensionBeyondAvgCondition(h, target(c.getTarget()), c.isClose());
    }

    @Override
    public BICondition visit(BIDimensionUnderAvgCondition c) {
        BIDimension h = dimension(c.getHeader());
        return new BIDimensionUnderAvgCondition(h, target(c.getTarget()), c.isClose());
    }

    @Override
    public BICondition visit(BIDimensionCombinedCondition c) {
        BIDimension h = dimension(c.getHeader());
        // Child conditions are rebuilt first through conditions, then wrapped under the rewritten
        // header with the original operator.
        return new BIDimensionCombinedCondition(h, conditions(c.getConditions()), c.getOperator());
    }

    @Override
    public BICondition visit(BIDimensionCompareCondition c) {
        BIDimension h = dimension(c.getHeader());
        return new BIDimensionCompareCondition(h, c.getComparator(), c.getValue());
    }

    @Override
    public BICondition visit(BIDimensionCompareTargetCondition c) {
        BIDimension h = dimension(c.getHeader());
        // The header and the compared target both go through the projection visitor, while the
        // comparator and value are kept.
        return new BIDimensionCompareTargetCondition(h, target(c.getTarget()), c.getComparator(), c.getValue());
    }

    @Override
    public BICondition visit(BIDimensionFormulaCondition c) {
        BIDimension h = dimension(c.getHeader());
        // The formula string is kept, and only its parameter targets are rewritten, via targets.
        return new BIDimensionFormulaCondition(h, c.getFormula(), targets(c.getParas()));
    }

    @Override
    public BICondition visit(BIDimensionInCondition c) {
        BIDimension h = dimension(c.getHeader());
        // The value collection is passed on as the same object, not rebuilt.
        return new BIDimensionInCondition(h, c.getValues());
    }

    @Override
    public BICondition visit(BIDimensionNotInCondition c) {
        BIDimension h = dimension(c.getHeader());
        return new BIDimensionNotInCondition(h, c.getValues());
    }

    @Override
    public BICondition visit(BIDimensionNullCondition c) {
        BIDimension h = dimension(c.getHeader());
        // Null checks keep no values besides the header, so only the dimension is rewritten.
        return new BIDimensionNullCondition(h);
    }

    @Override
    public BICondition visit(BIDimensionNotNullCondition c) {
        BIDimension h = dimension(c.getHeader());
        return new BIDimensionNotNullCondition(h);
    }

    @Override
    public BICondition visit(BIDimensionTargetNullCondition c) {
        BIDimension h = dimension(c.getHeader());
        // The target whose emptiness is tested is rewritten along with the dimension.
        return new BIDimensionTargetNullCondition(h, target(c.getTarget()));
    }

    @Override
    public BICondition visit(BIDimensionTargetNotNullCondition c) {
        BIDimension h = dimension(c.getHeader());
        return new BIDimensionTargetNotNullCondition(h, target(c.getTarget()));
    }

    @Override
    public BICondition visit(BIDimensionTopCondition c) {
        BIDimension h = dimension(c.getHeader());
        // N is copied unchanged, and only the dimension is rewritten.
        return new BIDimensionTopCondition(h, c.getN());
    }

    @Override
    public BICondition visit(BIDimensionBottomCondition c) {
        BIDimension h = dimension(c.getHeader());
        return new BIDimensionBottomCondition(h, c.getN());
    }

    @Override
    public BICondition visit(BIDimensionTopTargetCondition c) {
        BIDimension h = dimension(c.getHeader());
        // The ranking target is rewritten along with the dimension, so both refer to transformed
        // projections.
        return new BIDimensionTopTargetCondition(h, target(c.getTarget()), c.getN());
    }

    @Override
    public BICondition visit(BIDimensionBottomTargetCondition c) {
        BIDimension h = dimension(c.getHeader());
        // Bottom works like top: the ranking target is rewritten and N is copied.
        return new BIDimensionBottomTargetCondition(h, target(c.getTarget()), c.getN());
    }

    @Override
    public BICondition visit(BIDimensionTrueCondition c) {
        BIDimension h = dimension(c.getHeader());
        // True and false dimension conditions carry only a header, which is still rewritten.
        return new BIDimensionTrueCondition(h);
    }

    @Override
    public BICondition visit(BIDimensionFalseCondition c) {
        BIDimension h = dimension(c.getHeader());
        return new BIDimensionFalseCondition(h);
    }

    @Override
    public BICondition visit(BITargetBetweenCondition c) {
        // Target conditions rewrite their header target with the same helper used for targets
        // nested in dimension conditions.
        BITarget t = target(c.getHeader());
        return new BITargetBetweenCondition(t, c.getMinValue(), c.getMaxValue());
    }

    @Override
    public BICondition visit(BITargetNotBetweenCondition c) {
        BITarget t = target(c.getHeader());
        // The bounds are kept as the same objects, just as in the dimension between conditions.
        return new BITargetNotBetweenCondition(t, c.getMinValue(), c.getMaxValue());
    }

    @Override
    public BICondition visit(BITargetCombinedCondition c) {
        BITarget t = target(c.getHeader());
        // isAnd picks the and or the or factory, so the rebuilt condition keeps the original
        // connective; the child conditions are rebuilt before either factory is called.
        return c.isAnd() ? BITargetCombinedCondition.and(t, conditions(c.getConditions()))
                : BITargetCombinedCondition.or(t, conditions(c.getConditions()));
    }

    @Override
    public BICondition visit(BITargetCompareCondition c) {
        BITarget t = target(c.getHeader());
        // The comparator and the compared value pass through untouched, and only the target header
        // is rewritten.
        return new BITargetCompareCondition(t, c.getComparator(), c.getValue());
    }

    @Override
    public BICondition visit(BITargetNullCondition c) {
        BITarget t = target(c.getHeader());
        return new BITargetNullCondition(t);
    }

    @Override
    public BICondition visit(BITargetNotNullCondition c) {
        BITarget t = target(c.getHeader());
        // Null and not-null checks on a target carry only the header.
        return new BITargetNotNullCondition(t);
    }

    @Override
    public BICondition visit(BITargetTopCondition c) {
        BITarget t = target(c.getHeader());
        // The count N is kept, and only the ranked target changes.
        return new BITargetTopCondition(t, c.getN());
    }

    @Override
    public BICondition visit(BITargetBottomCondition c) {
        BITarget t = target(c.getHeader());
        return new BITargetBottomCondition(t, c.getN());
    }

    @Override
    public BICondition visit(BITargetTrueCondition c) {
        BITarget t = target(c.getHeader());
        // Even a condition that holds for every row rebuilds its header, so that header also
        // refers to transformed projections.
        return new BITargetTrueCondition(t);
    }

    @Override
    public BICondition visit(BITargetFalseCondition c) {
        BITarget t = target(c.getHeader());
        return new BITargetFalseCondition(t);
    }
}
