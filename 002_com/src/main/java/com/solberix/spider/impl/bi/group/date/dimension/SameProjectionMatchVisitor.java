/*
 * Decides whether a visited projection is the same as the matcher projection given to the
 * constructor. Each visit first tries plain equality through CompareUtils. Failing that, field and
 * constant projections compare their name or value plus type, and formula projections compare
 * formula text and then match each parameter by key. Case-when and basic function projections are
 * unwrapped by InnerFieldVisitor and matched again. Sub-matches run in a new visitor, so the
 * matcher field is set once and never changed.
 */
package com.solberix.spider.impl.bi.group.date.dimension;

import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.api.criterion.projection.aggregate.AggregateProjection;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.impl.criterion.projection.ConstantProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.CaseWhenProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.utils.CompareUtils;

import java.util.Map;

public class SameProjectionMatchVisitor implements ProjectionVisitor<Boolean> {


    /**
     * 被匹配的投影
     */
    private Projection matcherProjection;

    public SameProjectionMatchVisitor(Projection matcherProjection) {
        this.matcherProjection = matcherProjection;
    }

    @Override
    public Boolean visit(CaseWhenProjection projection) {
        if (isEquals(projection, matcherProjection)) {
            return true;
        }

        // Runs whatever class the matcher is: both sides are unwrapped by InnerFieldVisitor and
        // the results compared, so a match can succeed even against a different projection class.
        return matchInner(projection);
    }

    @Override
    public Boolean visit(AggregateBasicFunctionProjection projection) {
        if (isEquals(projection, matcherProjection)) {
            return true;
        }

        return matchInner(projection);
    }

    @Override
    public Boolean visit(AggregateFormulaProjection projection) {
        if (isEquals(projection, matcherProjection)) {
            return true;
        }
        if (matcherProjection instanceof AggregateFormulaProjection) {
            // A match needs the same formula text, the same parameter count, and a match for every
            // parameter, with each key of the visited projection looked up in the matcher's map
            // and checked by a new visitor. With two empty parameter maps, allMatch over no keys
            // gives true, so equal formula text is enough.
            boolean formulaMatch = matchFormula(projection.getFormula(), ((AggregateFormulaProjection) matcherProjection).getFormula());
            if (formulaMatch) {
                Map<String, AggregateProjection> parasOriginal = projection.getParas();
                Map<String, AggregateProjection> parasMatcher = ((AggregateFormulaProjection) matcherProjection).getParas();
                if (parasMatcher.size() == parasOriginal.size()) {
                    return parasOriginal.keySet().stream().allMatch(key -> parasOriginal.get(key).accept(new SameProjectionMatchVisitor(parasMatcher.get(key))));
                }
            }
            // Reached when the formula text differs or the counts differ, e.g. two parameters
            // against three.
            return false;
        }

        // A matcher of any other class never matches a formula, because formulas are not unwrapped
        // the way basic functions are.
        return false;
    }

    @Override
    public Boolean visit(DisaggregateBasicFunctionProjection projection) {
        if (isEquals(projection, matcherProjection)) {
            return true;
        }

        return matchInner(projection);
    }

    @Override
    public Boolean visit(DisaggregateFormulaProjection projection) {
        if (isEquals(projection, matcherProjection)) {
            return true;
        }

        if (matcherProjection instanceof DisaggregateFormulaProjection) {
            // Same rule as the aggregate formula case, applied to disaggregate parameters.
            boolean formulaMatch = matchFormula(projection.getFormula(), ((DisaggregateFormulaProjection) matcherProjection).getFormula());
            if (formulaMatch) {
                Map<String, DisaggregateProjection> parasOriginal = projection.getParas();
                Map<String, DisaggregateProjection> parasMatcher = ((DisaggregateFormulaProjection) matcherProjection).getParas();
                if (parasMatcher.size() == parasOriginal.size()) {
                    return parasOriginal.keySet().stream().allMatch(key -> parasOriginal.get(key).accept(new SameProjectionMatchVisitor(parasMatcher.get(key))));
                }
            }
            return false;
        }

        return false;
    }

    @Override
    public Boolean visit(FieldProjection projection) {
        if (isEquals(projection, matcherProjection)) {
            return true;
        }

        if (matcherProjection instanceof FieldProjection) {
            // Both the field name and the type from getType must agree, so the same field name
            // with a different type gives false.
            return CompareUtils.isEqual(projection.getFieldName(), ((FieldProjection) matcherProjection).getFieldName()) &&
                    CompareUtils.isEqual(projection.getType(), matcherProjection.getType());
        }

        return false;
    }

    @Override
    public Boolean visit(ConstantProjection projection) {
        if (isEquals(projection, matcherProjection)) {
            return true;
        }
        if (matcherProjection instanceof ConstantProjection) {
            // A constant matches another constant only when both value and type agree.
            return CompareUtils.isEqual(projection.getValue(), ((ConstantProjection) matcherProjection).getValue()) &&
                    CompareUtils.isEqual(projection.getType(), matcherProjection.getType());
        }

        return false;
    }

    private boolean isEquals(Projection original, Projection matcher) {
        return CompareUtils.isEqual(original, matcher);
    }

    /**
     * One InnerFieldVisitor instance is applied to the visited projection and then to the matcher.
     * A fresh visitor compares the two results and may unwrap again if they are themselves
     * functions or case-when projections.
     */
    private Boolean matchInner(Projection projection) {
        InnerFieldVisitor innerFieldVisitor = new InnerFieldVisitor();
        Projection innerOriginal = projection.accept(innerFieldVisitor);
        Projection innerMatcher = matcherProjection.accept(innerFieldVisitor);
        return innerOriginal.accept(new SameProjectionMatchVisitor(innerMatcher));
    }

    private boolean matchFormula(String formulaOriginal, String formulaMatcher) {
        return CompareUtils.isEqual(formulaOriginal, formulaMatcher);
    }
}
