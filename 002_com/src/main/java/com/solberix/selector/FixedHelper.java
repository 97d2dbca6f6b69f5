/*
 * Detects whether the function names FIXED, INCLUDE or EXCLUDE appear in a name, in formula text,
 * or in any projection of a criteria. The projection check walks each projection with a visitor.
 * The aggregate-function and case-when wrappers recurse into their inner projection until a
 * formula projection is reached, and that formula's text is searched ignoring case.
 */
package com.solberix.selector;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.CaseWhenProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.direct.impl.direct.hyper.procedure.multi.BaseFalseProjectionVisitor;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.StringUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class FixedHelper {

    private static final Set<String> FIXED_NAMES;

    static {
        FIXED_NAMES = new HashSet<String>(Arrays.asList(new String[] {"FIXED", "INCLUDE",
                "EXCLUDE"}));
    }

    public static boolean hasFixedFunction(String functionNameOrFormula) {
        // Substring test on the upper-cased text, so "sum(fixed(x))" matches; a null argument
        // throws NullPointerException from toUpperCase.
        return FIXED_NAMES.stream().anyMatch(function -> StringUtils.contains(functionNameOrFormula.toUpperCase(), function));
    }

    public static boolean isFixed(String name){
        // Whole-name match ignoring case: "include" matches but "include_x" does not; null returns
        // false instead of throwing.
        return Objects.nonNull(name) && FIXED_NAMES.stream().anyMatch(function -> function.equals(name.toUpperCase()));
    }

    public static boolean hasFixedFormula(BaseCriteria baseCriteria) {
        List<Projection> projections = baseCriteria.getProjections();
        // A null or empty projection list gives false; otherwise true as soon as one projection
        // matches.
        return CollectionUtils.isNotEmpty(projections) && projections.stream().anyMatch(FixedHelper::hasFixedFormula);
    }

    public static boolean hasFixedFormula(Projection projection) {
        // Projection kinds not overridden here take the base visitor's result; only the four kinds
        // below are inspected.
        return projection.accept(new BaseFalseProjectionVisitor() {
            @Override
            public Boolean visit(AggregateBasicFunctionProjection projection) {
                return hasFixedFormula(projection.getProjection());
            }

            @Override
            public Boolean visit(AggregateFormulaProjection projection) {
                return hasFixedFunction(projection.getFormula());
            }

            @Override
            public Boolean visit(DisaggregateFormulaProjection projection) {
                return hasFixedFunction(projection.getFormula());
            }

            @Override
            public Boolean visit(CaseWhenProjection projection) {
                return hasFixedFormula(projection.getProjection());
            }
        });
    }
}
