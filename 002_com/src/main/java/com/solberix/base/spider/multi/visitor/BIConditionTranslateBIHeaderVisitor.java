/*
 * Rebuilds a BI condition tree so that every dimension header and target header is passed through
 * one of two caller-supplied translation functions. All other operands are copied as the getters
 * return them: bounds, comparators, values, N, operators and formulas. Each visit method
 * constructs a fresh condition of the same concrete class as the one visited and sets nothing on
 * the visited object. Combined conditions recurse by calling accept(this) on each child, so nested
 * trees come back translated at every level. The condition's own accept call chooses which
 * overload runs, so callers start with condition.accept(new
 * BIConditionTranslateBIHeaderVisitor(dimFn, targetFn)).
 */
package com.solberix.base.spider.multi.visitor;

import com.solberix.api.bicriteria.bicondition.BICondition;
import com.solberix.api.bicriteria.bicondition.BIConditionVisitor;
import com.solberix.api.bicriteria.bidimension.BIDimension;
import com.solberix.api.bicriteria.bitargets.BITarget;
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

import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * Every overload returns BICondition, so a dimension condition may be rebuilt inside a
 * target-combined list and vice versa without casts.
 */
public class BIConditionTranslateBIHeaderVisitor implements BIConditionVisitor<BICondition> {
    /**
     * Applied to every dimension header and never to a target; it must not return null where the
     * rebuilt condition needs a header.
     */
    private Function<BIDimension, BIDimension> translateBIDimension;
    /**
     * Applied to target headers of target conditions and also to the secondary target carried by
     * dimension conditions such as average, top-target or target-null.
     */
    private Function<BITarget, BITarget> translateBITarget;

    /**
     * Neither function is checked here; a null function only fails with NullPointerException when
     * a visit method first applies it, so a tree holding only target conditions never touches
     * translateBIDimension.
     */
    public BIConditionTranslateBIHeaderVisitor(Function<BIDimension, BIDimension> translateBIDimension, Function<BITarget, BITarget> translateBITarget) {
        this.translateBIDimension = translateBIDimension;
        this.translateBITarget = translateBITarget;
    }

    @Override
    public BICondition visit(BIDimensionBetweenCondition condition) {
        // Only the header changes; min and max go through untouched, so a between 10 and 20 on
        // dimension A becomes between 10 and 20 on whatever A translates to.
        return new BIDimensionBetweenCondition(translateBIDimension.apply(condition.getHeader()), condition.getMinValue(), condition.getMaxValue());
    }

    @Override
    public BICondition visit(BIDimensionNotBetweenCondition condition) {
        return new BIDimensionNotBetweenCondition(translateBIDimension.apply(condition.getHeader()), condition.getMinValue(), condition.getMaxValue());
    }

    @Override
    public BICondition visit(BIDimensionBeyondAvgCondition condition) {
        // Both the header and the target the average is computed from are translated, while the
        // isClose flag is copied as is.
        return new BIDimensionBeyondAvgCondition(translateBIDimension.apply(condition.getHeader()), translateBITarget.apply(condition.getTarget()), condition.isClose());
    }

    @Override
    public BICondition visit(BIDimensionUnderAvgCondition condition) {
        return new BIDimensionUnderAvgCondition(translateBIDimension.apply(condition.getHeader()), translateBITarget.apply(condition.getTarget()), condition.isClose());
    }

    @Override
    public BICondition visit(BIDimensionCombinedCondition condition) {
        // Children are visited with this same visitor before the header is translated, and the
        // sequential stream with toList keeps their order, so an AND of [c1, c2] becomes an AND of
        // [c1', c2']. An empty child list gives an empty list, and a null child throws
        // NullPointerException from accept.
        List<BICondition> collect = condition.getConditions().stream().map(biCondition -> biCondition.accept(this)).collect(Collectors.toList());
        return new BIDimensionCombinedCondition(translateBIDimension.apply(condition.getHeader()), collect, condition.getOperator());
    }

    @Override
    public BICondition visit(BIDimensionCompareCondition condition) {
        return new BIDimensionCompareCondition(translateBIDimension.apply(condition.getHeader()), condition.getComparator(), condition.getValue());
    }

    @Override
    public BICondition visit(BIDimensionCompareTargetCondition condition) {
        // Both the dimension header and the compared target are translated; the comparator and
        // value are carried over unchanged.
        return new BIDimensionCompareTargetCondition(translateBIDimension.apply(condition.getHeader()), translateBITarget.apply(condition.getTarget()), condition.getComparator(), condition.getValue());
    }

    @Override
    public BICondition visit(BIDimensionFormulaCondition condition) {
        // Formula parameters are a name-to-target map, and only the BITarget values need
        // translating.
        Map<String, BITarget> paras = condition.getParas();
        // Keys are kept and each value is translated. The merge function never runs because
        // entrySet keys are already unique. Collectors.toMap rejects null values, so a translation
        // returning null for a parameter throws NullPointerException. The result is a new map
        // whose iteration order need not match the source.
        Map<String, BITarget> collect = paras.entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey, entry -> translateBITarget.apply(entry.getValue()), (key, value) -> value));
        return new BIDimensionFormulaCondition(translateBIDimension.apply(condition.getHeader()), condition.getFormula(), collect);
    }

    @Override
    public BICondition visit(BIDimensionInCondition condition) {
        // The value list for in and not-in is passed on as the same reference the getter returned.
        return new BIDimensionInCondition(translateBIDimension.apply(condition.getHeader()), condition.getValues());
    }

    @Override
    public BICondition visit(BIDimensionNotInCondition condition) {
        return new BIDimensionNotInCondition(translateBIDimension.apply(condition.getHeader()), condition.getValues());
    }

    @Override
    public BICondition visit(BIDimensionNullCondition condition) {
        // Null and not-null conditions on a dimension carry only a header, so translating it is
        // the whole rebuild.
        return new BIDimensionNullCondition(translateBIDimension.apply(condition.getHeader()));
    }

    @Override
    public BICondition visit(BIDimensionNotNullCondition condition) {
        return new BIDimensionNotNullCondition(translateBIDimension.apply(condition.getHeader()));
    }

    @Override
    public BICondition visit(BIDimensionTargetNullCondition condition) {
        // Here the null test is on a target within the dimension, so the header and the target are
        // translated separately.
        return new BIDimensionTargetNullCondition(translateBIDimension.apply(condition.getHeader()), translateBITarget.apply(condition.getTarget()));
    }

    @Override
    public BICondition visit(BIDimensionTargetNotNullCondition condition) {
        return new BIDimensionTargetNotNullCondition(translateBIDimension.apply(condition.getHeader()), translateBITarget.apply(condition.getTarget()));
    }

    @Override
    public BICondition visit(BIDimensionTopCondition condition) {
        // N is copied, so top 5 of a dimension stays top 5 of the translated dimension.
        return new BIDimensionTopCondition(translateBIDimension.apply(condition.getHeader()), condition.getN());
    }

    @Override
    public BICondition visit(BIDimensionBottomCondition condition) {
        return new BIDimensionBottomCondition(translateBIDimension.apply(condition.getHeader()), condition.getN());
    }

    @Override
    public BICondition visit(BIDimensionTopTargetCondition condition) {
        // Top and bottom by a target rank the dimension by that target's value, so both are
        // translated and N is kept.
        return new BIDimensionTopTargetCondition(translateBIDimension.apply(condition.getHeader()), translateBITarget.apply(condition.getTarget()), condition.getN());
    }

    @Override
    public BICondition visit(BIDimensionBottomTargetCondition condition) {
        return new BIDimensionBottomTargetCondition(translateBIDimension.apply(condition.getHeader()), translateBITarget.apply(condition.getTarget()), condition.getN());
    }

    @Override
    public BICondition visit(BITargetBetweenCondition condition) {
        // For target conditions getHeader yields a BITarget, so the target function is used for
        // the header, not the dimension one.
        return new BITargetBetweenCondition(translateBITarget.apply(condition.getHeader()), condition.getMinValue(), condition.getMaxValue());
    }

    @Override
    public BICondition visit(BITargetNotBetweenCondition condition) {
        return new BITargetNotBetweenCondition(translateBITarget.apply(condition.getHeader()), condition.getMinValue(), condition.getMaxValue());
    }

    @Override
    public BICondition visit(BITargetCombinedCondition condition) {
        // Same recursion as the dimension-combined case; children may be of either kind and are
        // dispatched by their own accept.
        List<BICondition> collect = condition.getConditions().stream().map(biCondition -> biCondition.accept(this)).collect(Collectors.toList());
        return new BITargetCombinedCondition(translateBITarget.apply(condition.getHeader()), collect, condition.getOperator());
    }

    @Override
    public BICondition visit(BITargetCompareCondition condition) {
        return new BITargetCompareCondition(translateBITarget.apply(condition.getHeader()), condition.getComparator(), condition.getValue());
    }

    @Override
    public BICondition visit(BITargetNullCondition condition) {
        return new BITargetNullCondition(translateBITarget.apply(condition.getHeader()));
    }

    @Override
    public BICondition visit(BITargetNotNullCondition condition) {
        return new BITargetNotNullCondition(translateBITarget.apply(condition.getHeader()));
    }

    @Override
    public BICondition visit(BITargetTopCondition condition) {
        return new BITargetTopCondition(translateBITarget.apply(condition.getHeader()), condition.getN());
    }

    @Override
    public BICondition visit(BITargetBottomCondition condition) {
        return new BITargetBottomCondition(translateBITarget.apply(condition.getHeader()), condition.getN());
    }

    @Override
    public BICondition visit(BIDimensionTrueCondition condition) {
        // True and false conditions keep only their header, which still has to be translated so
        // the rebuilt tree refers to translated headers throughout.
        return new BIDimensionTrueCondition(translateBIDimension.apply(condition.getHeader()));
    }

    @Override
    public BICondition visit(BIDimensionFalseCondition condition) {
        return new BIDimensionFalseCondition(translateBIDimension.apply(condition.getHeader()));
    }

    @Override
    public BICondition visit(BITargetFalseCondition condition) {
        return new BITargetFalseCondition(translateBITarget.apply(condition.getHeader()));
    }

    @Override
    public BICondition visit(BITargetTrueCondition condition) {
        return new BITargetTrueCondition(translateBITarget.apply(condition.getHeader()));
    }
}
