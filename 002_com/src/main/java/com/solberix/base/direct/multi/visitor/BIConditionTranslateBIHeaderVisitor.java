/*
 * Rebuilds a BICondition tree so that every dimension header passes through one function and every
 * target passes through another, whether that target is a header or a referenced measure. Each
 * visit returns a new condition of the same type and copies the other fields unchanged: bounds,
 * comparators, values, N, formula and operator. Combined conditions first rebuild each child by
 * calling accept(this), so a whole nested tree is translated in one pass. The caller supplies both
 * functions. Whatever they return, including null, goes straight into the new condition's
 * constructor.
 */
package com.solberix.base.direct.multi.visitor;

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

public class BIConditionTranslateBIHeaderVisitor implements BIConditionVisitor<BICondition> {
    /**
     * Applied to every BIDimension header, and to nothing else.
     */
    private Function<BIDimension, BIDimension> translateBIDimension;
    /**
     * Applied to target headers and to any BITarget that a dimension condition refers to, such as
     * an average, a comparison or formula parameters.
     */
    private Function<BITarget, BITarget> translateBITarget;

    /**
     * The two functions are stored and called once for each header or target met. Reusing the
     * visitor therefore gives the same mapping each time.
     */
    public BIConditionTranslateBIHeaderVisitor(Function<BIDimension, BIDimension> translateBIDimension
            , Function<BITarget, BITarget> translateBITarget) {
        this.translateBIDimension = translateBIDimension;
        this.translateBITarget = translateBITarget;
    }

    @Override
    public BICondition visit(BIDimensionBetweenCondition condition) {
        // Only the header changes. The between bounds are copied as they are, so they must already
        // suit the translated dimension.
        return new BIDimensionBetweenCondition(this.translateBIDimension.apply(condition.getHeader())
                , condition.getMinValue(), condition.getMaxValue());
    }

    @Override
    public BICondition visit(BIDimensionNotBetweenCondition condition) {
        return new BIDimensionNotBetweenCondition(this.translateBIDimension.apply(condition.getHeader())
                , condition.getMinValue(), condition.getMaxValue());
    }

    @Override
    public BICondition visit(BIDimensionBeyondAvgCondition condition) {
        // A dimension condition against an average uses two fields. The header goes through the
        // dimension function and the target through the target function, and the close flag is
        // kept.
        return new BIDimensionBeyondAvgCondition(this.translateBIDimension.apply(condition.getHeader())
                , this.translateBITarget.apply(condition.getTarget()), condition.isClose());
    }

    @Override
    public BICondition visit(BIDimensionUnderAvgCondition condition) {
        return new BIDimensionUnderAvgCondition(this.translateBIDimension.apply(condition.getHeader())
                , this.translateBITarget.apply(condition.getTarget()), condition.isClose());
    }

    @Override
    public BICondition visit(BIDimensionCombinedCondition condition) {
        // Each child is rebuilt through accept(this) in list order. A child chooses its own visit
        // method, so a combined dimension condition can hold target conditions and each is
        // translated with the right function. Deep nesting recurses once per level.
        List<BICondition> collect = condition.getConditions().stream().map(biCondition -> biCondition.accept(this)).collect(Collectors.toList());
        // The combined condition's own header is translated after its children, and the operator
        // that joins them is kept.
        return new BIDimensionCombinedCondition(this.translateBIDimension.apply(condition.getHeader()), collect, condition.getOperator());
    }

    @Override
    public BICondition visit(BIDimensionCompareCondition condition) {
        // Compares the translated dimension against a plain value, so only the header needs
        // mapping.
        return new BIDimensionCompareCondition(this.translateBIDimension.apply(condition.getHeader()), condition.getComparator(), condition.getValue());
    }

    @Override
    public BICondition visit(BIDimensionCompareTargetCondition condition) {
        // Both the header and the target being compared are translated. The comparator and value
        // are kept.
        return new BIDimensionCompareTargetCondition(this.translateBIDimension.apply(condition.getHeader())
                , this.translateBITarget.apply(condition.getTarget()), condition.getComparator(), condition.getValue());
    }

    @Override
    public BICondition visit(BIDimensionFormulaCondition condition) {
        // The formula refers to its parameters by these string keys, so the keys stay as they are
        // and only the BITarget values are translated.
        Map<String, BITarget> paras = condition.getParas();
        // The keys come from a map and are unique, so the merge function never runs.
        // Collectors.toMap throws a NullPointerException if the target function returns null for
        // any parameter.
        Map<String, BITarget> collect = paras.entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey
                , entry -> this.translateBITarget.apply(entry.getValue()), (key, value) -> value));
        // The formula text is copied as it is; it still refers to the same parameter names.
        return new BIDimensionFormulaCondition(this.translateBIDimension.apply(condition.getHeader())
                , condition.getFormula(), collect);
    }

    @Override
    public BICondition visit(BIDimensionInCondition condition) {
        // The list of member values is passed on without translation. Only the dimension it
        // belongs to is mapped.
        return new BIDimensionInCondition(this.translateBIDimension.apply(condition.getHeader())
                , condition.getValues());
    }

    @Override
    public BICondition visit(BIDimensionNotInCondition condition) {
        return new BIDimensionNotInCondition(this.translateBIDimension.apply(condition.getHeader())
                , condition.getValues());
    }

    @Override
    public BICondition visit(BIDimensionNullCondition condition) {
        return new BIDimensionNullCondition(this.translateBIDimension.apply(condition.getHeader()));
    }

    @Override
    public BICondition visit(BIDimensionNotNullCondition condition) {
        return new BIDimensionNotNullCondition(this.translateBIDimension.apply(condition.getHeader()));
    }

    @Override
    public BICondition visit(BIDimensionTargetNullCondition condition) {
        // A null test on a target under a dimension maps both parts; the not-null visit below is
        // built the same way.
        return new BIDimensionTargetNullCondition(this.translateBIDimension.apply(condition.getHeader())
                , this.translateBITarget.apply(condition.getTarget()));
    }

    @Override
    public BICondition visit(BIDimensionTargetNotNullCondition condition) {
        return new BIDimensionTargetNotNullCondition(this.translateBIDimension.apply(condition.getHeader())
                , this.translateBITarget.apply(condition.getTarget()));
    }

    @Override
    public BICondition visit(BIDimensionTopCondition condition) {
        // Top-N keeps N and translates only the header. Bottom-N below follows the same pattern.
        return new BIDimensionTopCondition(this.translateBIDimension.apply(condition.getHeader()), condition.getN());
    }

    @Override
    public BICondition visit(BIDimensionBottomCondition condition) {
        return new BIDimensionBottomCondition(this.translateBIDimension.apply(condition.getHeader()), condition.getN());
    }

    @Override
    public BICondition visit(BIDimensionTopTargetCondition condition) {
        // Ranks dimension members by a target, so both the dimension and the ranking target are
        // translated, and N is kept.
        return new BIDimensionTopTargetCondition(this.translateBIDimension.apply(condition.getHeader())
                , this.translateBITarget.apply(condition.getTarget()), condition.getN());
    }

    @Override
    public BICondition visit(BIDimensionBottomTargetCondition condition) {
        return new BIDimensionBottomTargetCondition(this.translateBIDimension.apply(condition.getHeader())
                , this.translateBITarget.apply(condition.getTarget()), condition.getN());
    }

    @Override
    public BICondition visit(BITargetBetweenCondition condition) {
        // In every target condition the header is itself a BITarget, so from here on the target
        // function is applied to the header.
        return new BITargetBetweenCondition(this.translateBITarget.apply(condition.getHeader())
                , condition.getMinValue(), condition.getMaxValue());
    }

    @Override
    public BICondition visit(BITargetNotBetweenCondition condition) {
        return new BITargetNotBetweenCondition(this.translateBITarget.apply(condition.getHeader())
                , condition.getMinValue(), condition.getMaxValue());
    }

    @Override
    public BICondition visit(BITargetCombinedCondition condition) {
        // Follows the same recursion as the combined dimension condition, but the parent header is
        // mapped with the target function.
        List<BICondition> collect = condition.getConditions().stream().map(biCondition -> biCondition.accept(this)).collect(Collectors.toList());
        return new BITargetCombinedCondition(this.translateBITarget.apply(condition.getHeader()), collect, condition.getOperator());
    }

    @Override
    public BICondition visit(BITargetCompareCondition condition) {
        // The comparator and the literal value are copied; only the target header changes.
        return new BITargetCompareCondition(this.translateBITarget.apply(condition.getHeader())
                , condition.getComparator(), condition.getValue());
    }

    @Override
    public BICondition visit(BITargetNullCondition condition) {
        return new BITargetNullCondition(this.translateBITarget.apply(condition.getHeader()));
    }

    @Override
    public BICondition visit(BITargetNotNullCondition condition) {
        return new BITargetNotNullCondition(this.translateBITarget.apply(condition.getHeader()));
    }

    @Override
    public BICondition visit(BITargetTopCondition condition) {
        // N is kept for target top and bottom conditions.
        return new BITargetTopCondition(this.translateBITarget.apply(condition.getHeader()), condition.getN());
    }

    @Override
    public BICondition visit(BITargetBottomCondition condition) {
        return new BITargetBottomCondition(this.translateBITarget.apply(condition.getHeader()), condition.getN());
    }

    @Override
    public BICondition visit(BIDimensionTrueCondition condition) {
        // Conditions that are always true or always false still carry a header, and it is
        // translated so the rebuilt tree refers only to mapped headers.
        return new BIDimensionTrueCondition(this.translateBIDimension.apply(condition.getHeader()));
    }

    @Override
    public BICondition visit(BIDimensionFalseCondition condition) {
        return new BIDimensionFalseCondition(this.translateBIDimension.apply(condition.getHeader()));
    }

    @Override
    public BICondition visit(BITargetFalseCondition condition) {
        // Same as the dimension true and false cases, using the target function.
        return new BITargetFalseCondition(this.translateBITarget.apply(condition.getHeader()));
    }

    @Override
    public BICondition visit(BITargetTrueCondition condition) {
        return new BITargetTrueCondition(this.translateBITarget.apply(condition.getHeader()));
    }
}
