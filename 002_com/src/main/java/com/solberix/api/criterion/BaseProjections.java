/*
 * A static factory for query projections. It builds row-level fields, constants, formulas and
 * custom-group case expressions. It also builds aggregates with an optional alias, type and
 * condition, and date parts. Most aggregate overloads funnel into agg. The forms that take only a
 * projection get their type from defaultType, while every other form uses the type the caller
 * gives without checking it. The formula factories copy their parameter maps into new HashMaps, so
 * later edits to the caller's map don't reach the projection.
 */
package com.solberix.api.criterion;

import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.group.CustomGroupColumn;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.aggregate.AggregateProjection;
import com.solberix.api.criterion.projection.aggregate.BasicAggregateFunction;
import com.solberix.api.criterion.projection.disaggregate.BasicDisaggregateFunction;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.constant.Type;
import com.solberix.impl.criterion.projection.ConstantProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.CaseWhenProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Factory of projections: fields, constants, formulas, custom groups, aggregates and date parts.
 * <p>
 * An aggregate made without a type takes the type its function gives: counts are Long, averages
 * and other statistics Double, sums Long over whole numbers and Double otherwise, max and min the
 * type of the value, appending String. Date parts give Int for a number (year, month, week...),
 * Date for a day truncated to a larger unit (year-month...) and Timestamp for a moment.
 */
public class BaseProjections {

    /**
     * Private: the class has only static factories.
     */
    private BaseProjections() {
    }

    public static FieldProjection field(String fieldName, Type type) {
        // This form passes no alias; the next overload adds one.
        return new FieldProjection(fieldName, type);
    }

    public static FieldProjection field(String fieldName, Type type, String alias) {
        return new FieldProjection(fieldName, type, alias);
    }

    public static ConstantProjection constant(Object value, Type type) {
        // The type is stored next to the value and is not checked against it here; e.g. count()
        // uses constant(1, Type.Int) as the value it counts.
        return new ConstantProjection(value, type);
    }

    public static ConstantProjection constant(Object value, Type type, String alias) {
        return new ConstantProjection(value, type, alias);
    }

    /**
     * A row-level formula whose type is left to the reader of its value (Double).
     */
    public static DisaggregateFormulaProjection calculate(String formula, Map<String, ? extends DisaggregateProjection> paras) {
        // Defaults to Type.Double with no alias, whatever the formula yields.
        return calculate(formula, paras, Type.Double);
    }

    public static DisaggregateFormulaProjection calculate(String formula, Map<String, ? extends DisaggregateProjection> paras, Type type) {
        // Alias left null.
        return calculate(formula, paras, null, type);
    }

    public static DisaggregateFormulaProjection calculate(String formula, Map<String, ? extends DisaggregateProjection> paras, String alias) {
        // Takes an alias, with the type still Double.
        return calculate(formula, paras, alias, Type.Double);
    }

    public static DisaggregateFormulaProjection calculate(String formula, Map<String, ? extends DisaggregateProjection> paras, String alias, Type type) {
        // paras is copied into a new HashMap, which widens its value type to
        // DisaggregateProjection; null is passed on as null.
        return new DisaggregateFormulaProjection(formula, paras == null ? null : new HashMap<String, DisaggregateProjection>(paras), type, alias);
    }

    /**
     * An aggregate-level formula over named aggregate parameters; with no type given it is Double,
     * with no alias.
     */
    public static AggregateFormulaProjection aggFormula(String formula, Map<String, ? extends AggregateProjection> paras) {
        return aggFormula(formula, paras, Type.Double);
    }

    public static AggregateFormulaProjection aggFormula(String formula, Map<String, ? extends AggregateProjection> paras, Type type) {
        // Alias left null; the caller's type is used.
        return aggFormula(formula, paras, null, type);
    }

    public static AggregateFormulaProjection aggFormula(String formula, Map<String, ? extends AggregateProjection> paras, String alias, Type type) {
        // Copied the same way as in calculate: a new HashMap of AggregateProjection, or null.
        return new AggregateFormulaProjection(formula, paras == null ? null : new HashMap<String, AggregateProjection>(paras), type, alias);
    }

    /**
     * Maps the value of the projection to the name of its custom group (text).
     */
    public static CaseWhenProjection caseWhen(DisaggregateProjection projection, CustomGroupColumn customGroupColumn) {
        // Alias left null.
        return caseWhen(projection, customGroupColumn, null);
    }

    public static CaseWhenProjection caseWhen(DisaggregateProjection projection, CustomGroupColumn customGroupColumn, String alias) {
        // Always typed String, whatever the type of the projection it maps, because the result is
        // a group name.
        return new CaseWhenProjection(projection, customGroupColumn, Type.String, alias);
    }

    /**
     * COUNT(*): the number of rows.
     */
    public static AggregateBasicFunctionProjection count() {
        // Counts a constant 1 typed Int, so every row adds one whatever its fields hold; the
        // result is Long, with no alias.
        return new AggregateBasicFunctionProjection(BasicAggregateFunction.COUNT, constant(1, Type.Int), Type.Long, null);
    }

    /**
     * COUNT(*) with the counted constant named name, under the alias.
     */
    public static AggregateBasicFunctionProjection count(String name, String alias) {
        // name becomes the alias of the counted constant, and alias the alias of the count itself.
        return new AggregateBasicFunctionProjection(BasicAggregateFunction.COUNT, constant(1, Type.Int, name), Type.Long, alias);
    }

    public static AggregateBasicFunctionProjection agg(BasicAggregateFunction function, DisaggregateProjection projection, Type type) {
        // No alias and no condition; the caller's type is used as it is.
        return agg(function, projection, null, type, (Condition) null);
    }

    public static AggregateBasicFunctionProjection agg(BasicAggregateFunction function, DisaggregateProjection projection, Type type, Condition condition) {
        // Keeps the condition, with no alias.
        return agg(function, projection, null, type, condition);
    }

    public static AggregateBasicFunctionProjection agg(BasicAggregateFunction function, DisaggregateProjection projection, String alias, Type type) {
        // Keeps the alias, with no condition.
        return agg(function, projection, alias, type, (Condition) null);
    }

    public static AggregateBasicFunctionProjection agg(BasicAggregateFunction function, DisaggregateProjection projection, String alias, Type type, Condition condition) {
        // Every aggregate factory here that takes no paraMap ends at this call; the condition is
        // passed to the projection unchanged.
        return new AggregateBasicFunctionProjection(function, projection, type, alias, condition);
    }

    public static AggregateBasicFunctionProjection agg(BasicAggregateFunction function, DisaggregateProjection projection, String alias, Type type,
                                                       Condition condition, Map<String, Object> paraMap) {
        // A null paraMap becomes the shared immutable empty map; a non-null one is passed as it
        // is, not copied, unlike the maps of the formula factories.
        return new AggregateBasicFunctionProjection(function, projection, type, alias, condition,
                paraMap == null ? Collections.<String, Object>emptyMap() : paraMap);
    }

    /**
     * The given fraction (0..1) percentile of the values.
     */
    public static AggregateBasicFunctionProjection percentile(DisaggregateProjection projection, double percentile) {
        // No alias, typed Double, no condition; the fraction is not range-checked here; e.g. 0.5
        // asks for the middle value.
        return percentile(projection, percentile, null, Type.Double, null);
    }

    /**
     * This overload takes its arguments in a different order from the five-argument form: the
     * alias and type come before the fraction.
     */
    public static AggregateBasicFunctionProjection percentile(DisaggregateProjection projection, String alias, Type type, double percentile) {
        return percentile(projection, percentile, alias, type, null);
    }

    public static AggregateBasicFunctionProjection percentile(DisaggregateProjection projection, double percentile, String alias, Type type, Condition condition) {
        // A new map on each call carries the fraction under the key "percentile", boxed as a
        // Double.
        Map<String, Object> paraMap = new HashMap<String, Object>();
        paraMap.put("percentile", percentile);
        return new AggregateBasicFunctionProjection(BasicAggregateFunction.PERCENTILE, projection, type, alias, condition, paraMap);
    }

    /**
     * Picks the type when the caller gives none. Examples: a sum over Int or Long is Long and a
     * sum over Double is Double; a max over a Date field is Date; avg, median, variance,
     * standardDeviation and sumSquare come out Double.
     */
    private static Type defaultType(BasicAggregateFunction function, DisaggregateProjection projection) {
        switch (function) {
            case COUNT:
            case DISTINCT_COUNT:
            case APPROXIMATE_DISTINCT_COUNT:
                // Counts are always Long, whatever is being counted.
                return Type.Long;
            case MAX:
            case MIN:
                // Max and min keep the projection's own type; e.g. a max of a Date field is typed
                // Date.
                return projection.getType();
            case APPEND:
                // Appending always gives String, even over numbers.
                return Type.String;
            case SUM:
                // Only Int and Long count as whole numbers; every other type sums as Double; e.g.
                // a Long column sums to Long and a Double column to Double.
                return projection.getType() == Type.Int || projection.getType() == Type.Long ? Type.Long : Type.Double;
            default:
                // Every remaining function, including AVG, MEDIAN, VARIANCE, STANDARD_DEVIATION
                // and SUM_SQUARE, is typed Double.
                return Type.Double;
        }
    }

    public static AggregateBasicFunctionProjection sum(DisaggregateProjection projection) {
        // The only sum overload that uses defaultType; it has no alias or condition.
        return agg(BasicAggregateFunction.SUM, projection, null, defaultType(BasicAggregateFunction.SUM, projection), (Condition) null);
    }

    public static AggregateBasicFunctionProjection sum(DisaggregateProjection projection, Type type) {
        // An explicit type replaces defaultType entirely, with no check that it fits the values.
        return agg(BasicAggregateFunction.SUM, projection, null, type, (Condition) null);
    }

    public static AggregateBasicFunctionProjection sum(DisaggregateProjection projection, Type type, Condition condition) {
        // The condition goes to agg with alias null.
        return agg(BasicAggregateFunction.SUM, projection, null, type, condition);
    }

    public static AggregateBasicFunctionProjection sum(DisaggregateProjection projection, String alias, Type type) {
        // This overload and the next take the alias and type in either order and call agg the same
        // way; passing null for both is ambiguous to the compiler and won't compile.
        return agg(BasicAggregateFunction.SUM, projection, alias, type, (Condition) null);
    }

    public static AggregateBasicFunctionProjection sum(DisaggregateProjection projection, Type type, String alias) {
        return agg(BasicAggregateFunction.SUM, projection, alias, type, (Condition) null);
    }

    public static AggregateBasicFunctionProjection sum(DisaggregateProjection projection, String alias, Type type, Condition condition) {
        // This overload and the next take alias and type in either order, each followed by the
        // condition.
        return agg(BasicAggregateFunction.SUM, projection, alias, type, condition);
    }

    public static AggregateBasicFunctionProjection sum(DisaggregateProjection projection, Type type, String alias, Condition condition) {
        return agg(BasicAggregateFunction.SUM, projection, alias, type, condition);
    }

    public static AggregateBasicFunctionProjection max(DisaggregateProjection projection) {
        // Keeps the projection's own type through defaultType; the rest of the max family mirrors
        // the sum overloads.
        return agg(BasicAggregateFunction.MAX, projection, null, defaultType(BasicAggregateFunction.MAX, projection), (Condition) null);
    }

    public static AggregateBasicFunctionProjection max(DisaggregateProjection projection, Type type) {
        // The explicit type is used in place of the projection's type.
        return agg(BasicAggregateFunction.MAX, projection, null, type, (Condition) null);
    }

    public static AggregateBasicFunctionProjection max(DisaggregateProjection projection, Type type, Condition condition) {
        return agg(BasicAggregateFunction.MAX, projection, null, type, condition);
    }

    public static AggregateBasicFunctionProjection max(DisaggregateProjection projection, String alias, Type type) {
        return agg(BasicAggregateFunction.MAX, projection, alias, type, (Condition) null);
    }

    public static AggregateBasicFunctionProjection max(DisaggregateProjection projection, Type type, String alias) {
        return agg(BasicAggregateFunction.MAX, projection, alias, type, (Condition) null);
    }

    public static AggregateBasicFunctionProjection max(DisaggregateProjection projection, String alias, Type type, Condition condition) {
        // The alias, type and condition all reach agg unchanged.
        return agg(BasicAggregateFunction.MAX, projection, alias, type, condition);
    }

    public static AggregateBasicFunctionProjection max(DisaggregateProjection projection, Type type, String alias, Condition condition) {
        return agg(BasicAggregateFunction.MAX, projection, alias, type, condition);
    }

    public static AggregateBasicFunctionProjection min(DisaggregateProjection projection) {
        // Keeps the projection's own type through defaultType; the rest of the min family mirrors
        // the max overloads.
        return agg(BasicAggregateFunction.MIN, projection, null, defaultType(BasicAggregateFunction.MIN, projection), (Condition) null);
    }

    public static AggregateBasicFunctionProjection min(DisaggregateProjection projection, Type type) {
        // The explicit type is used in place of the projection's type.
        return agg(BasicAggregateFunction.MIN, projection, null, type, (Condition) null);
    }

    public static AggregateBasicFunctionProjection min(DisaggregateProjection projection, Type type, Condition condition) {
        return agg(BasicAggregateFunction.MIN, projection, null, type, condition);
    }

    public static AggregateBasicFunctionProjection min(DisaggregateProjection projection, String alias, Type type) {
        return agg(BasicAggregateFunction.MIN, projection, alias, type, (Condition) null);
    }

    public static AggregateBasicFunctionProjection min(DisaggregateProjection projection, Type type, String alias) {
        return agg(BasicAggregateFunction.MIN, projection, alias, type, (Condition) null);
    }

    public static AggregateBasicFunctionProjection min(DisaggregateProjection projection, String alias, Type type, Condition condition) {
        return agg(BasicAggregateFunction.MIN, projection, alias, type, condition);
    }

    public static AggregateBasicFunctionProjection min(DisaggregateProjection projection, Type type, String alias, Condition condition) {
        return agg(BasicAggregateFunction.MIN, projection, alias, type, condition);
    }

    public static AggregateBasicFunctionProjection avg(DisaggregateProjection projection) {
        // Typed Double even over whole numbers, so a mean such as 1.5 over Int values fits the
        // type.
        return agg(BasicAggregateFunction.AVG, projection, null, defaultType(BasicAggregateFunction.AVG, projection), (Condition) null);
    }

    public static AggregateBasicFunctionProjection avg(DisaggregateProjection projection, Type type) {
        // The explicit type replaces the Double default.
        return agg(BasicAggregateFunction.AVG, projection, null, type, (Condition) null);
    }

    public static AggregateBasicFunctionProjection avg(DisaggregateProjection projection, Type type, Condition condition) {
        return agg(BasicAggregateFunction.AVG, projection, null, type, condition);
    }

    public static AggregateBasicFunctionProjection avg(DisaggregateProjection projection, String alias, Type type) {
        return agg(BasicAggregateFunction.AVG, projection, alias, type, (Condition) null);
    }

    public static AggregateBasicFunctionProjection avg(DisaggregateProjection projection, Type type, String alias) {
        return agg(BasicAggregateFunction.AVG, projection, alias, type, (Condition) null);
    }

    public static AggregateBasicFunctionProjection avg(DisaggregateProjection projection, String alias, Type type, Condition condition) {
        return agg(BasicAggregateFunction.AVG, projection, alias, type, condition);
    }

    public static AggregateBasicFunctionProjection avg(DisaggregateProjection projection, Type type, String alias, Condition condition) {
        return agg(BasicAggregateFunction.AVG, projection, alias, type, condition);
    }

    public static AggregateBasicFunctionProjection count(DisaggregateProjection projection) {
        // Counts the given projection rather than a constant per row as count() does; typed Long
        // through defaultType.
        return agg(BasicAggregateFunction.COUNT, projection, null, defaultType(BasicAggregateFunction.COUNT, projection), (Condition) null);
    }

    public static AggregateBasicFunctionProjection count(DisaggregateProjection projection, Type type) {
        // The explicit type replaces the Long default.
        return agg(BasicAggregateFunction.COUNT, projection, null, type, (Condition) null);
    }

    public static AggregateBasicFunctionProjection count(DisaggregateProjection projection, Type type, Condition condition) {
        return agg(BasicAggregateFunction.COUNT, projection, null, type, condition);
    }

    public static AggregateBasicFunctionProjection count(DisaggregateProjection projection, String alias, Type type) {
        return agg(BasicAggregateFunction.COUNT, projection, alias, type, (Condition) null);
    }

    public static AggregateBasicFunctionProjection count(DisaggregateProjection projection, Type type, String alias) {
        return agg(BasicAggregateFunction.COUNT, projection, alias, type, (Condition) null);
    }

    public static AggregateBasicFunctionProjection count(DisaggregateProjection projection, String alias, Type type, Condition condition) {
        return agg(BasicAggregateFunction.COUNT, projection, alias, type, condition);
    }

    public static AggregateBasicFunctionProjection count(DisaggregateProjection projection, Type type, String alias, Condition condition) {
        return agg(BasicAggregateFunction.COUNT, projection, alias, type, condition);
    }

    public static AggregateBasicFunctionProjection distinctCount(DisaggregateProjection projection) {
        // Typed Long through defaultType; the overloads below mirror those of count.
        return agg(BasicAggregateFunction.DISTINCT_COUNT, projection, null, defaultType(BasicAggregateFunction.DISTINCT_COUNT, projection), (Condition) null);
    }

    public static AggregateBasicFunctionProjection distinctCount(DisaggregateProjection projection, Type type) {
        return agg(BasicAggregateFunction.DISTINCT_COUNT, projection, null, type, (Condition) null);
    }

    public static AggregateBasicFunctionProjection distinctCount(DisaggregateProjection projection, Type type, Condition condition) {
        return agg(BasicAggregateFunction.DISTINCT_COUNT, projection, null, type, condition);
    }

    public static AggregateBasicFunctionProjection distinctCount(DisaggregateProjection projection, String alias, Type type) {
        return agg(BasicAggregateFunction.DISTINCT_COUNT, projection, alias, type, (Condition) null);
    }

    public static AggregateBasicFunctionProjection distinctCount(DisaggregateProjection projection, Type type, String alias) {
        return agg(BasicAggregateFunction.DISTINCT_COUNT, projection, alias, type, (Condition) null);
    }

    public static AggregateBasicFunctionProjection distinctCount(DisaggregateProjection projection, String alias, Type type, Condition condition) {
        return agg(BasicAggregateFunction.DISTINCT_COUNT, projection, alias, type, condition);
    }

    public static AggregateBasicFunctionProjection distinctCount(DisaggregateProjection projection, Type type, String alias, Condition condition) {
        return agg(BasicAggregateFunction.DISTINCT_COUNT, projection, alias, type, condition);
    }

    public static AggregateBasicFunctionProjection approximateDistinctCount(DisaggregateProjection projection) {
        // Typed Long through defaultType, the same as the exact distinct count.
        return agg(BasicAggregateFunction.APPROXIMATE_DISTINCT_COUNT, projection, null, defaultType(BasicAggregateFunction.APPROXIMATE_DISTINCT_COUNT, projection), (Condition) null);
    }

    public static AggregateBasicFunctionProjection approximateDistinctCount(DisaggregateProjection projection, Type type) {
        return agg(BasicAggregateFunction.APPROXIMATE_DISTINCT_COUNT, projection, null, type, (Condition) null);
    }

    public static AggregateBasicFunctionProjection approximateDistinctCount(DisaggregateProjection projection, Type type, Condition condition) {
        return agg(BasicAggregateFunction.APPROXIMATE_DISTINCT_COUNT, projection, null, type, condition);
    }

    public static AggregateBasicFunctionProjection approximateDistinctCount(DisaggregateProjection projection, String alias, Type type) {
        return agg(BasicAggregateFunction.APPROXIMATE_DISTINCT_COUNT, projection, alias, type, (Condition) null);
    }

    public static AggregateBasicFunctionProjection approximateDistinctCount(DisaggregateProjection projection, Type type, String alias) {
        return agg(BasicAggregateFunction.APPROXIMATE_DISTINCT_COUNT, projection, alias, type, (Condition) null);
    }

    public static AggregateBasicFunctionProjection approximateDistinctCount(DisaggregateProjection projection, String alias, Type type, Condition condition) {
        return agg(BasicAggregateFunction.APPROXIMATE_DISTINCT_COUNT, projection, alias, type, condition);
    }

    public static AggregateBasicFunctionProjection approximateDistinctCount(DisaggregateProjection projection, Type type, String alias, Condition condition) {
        return agg(BasicAggregateFunction.APPROXIMATE_DISTINCT_COUNT, projection, alias, type, condition);
    }

    public static AggregateBasicFunctionProjection median(DisaggregateProjection projection) {
        // Typed Double through defaultType, even over whole numbers.
        return agg(BasicAggregateFunction.MEDIAN, projection, null, defaultType(BasicAggregateFunction.MEDIAN, projection), (Condition) null);
    }

    public static AggregateBasicFunctionProjection median(DisaggregateProjection projection, Type type) {
        return agg(BasicAggregateFunction.MEDIAN, projection, null, type, (Condition) null);
    }

    public static AggregateBasicFunctionProjection median(DisaggregateProjection projection, Type type, Condition condition) {
        return agg(BasicAggregateFunction.MEDIAN, projection, null, type, condition);
    }

    public static AggregateBasicFunctionProjection median(DisaggregateProjection projection, String alias, Type type) {
        return agg(BasicAggregateFunction.MEDIAN, projection, alias, type, (Condition) null);
    }

    public static AggregateBasicFunctionProjection median(DisaggregateProjection projection, Type type, String alias) {
        return agg(BasicAggregateFunction.MEDIAN, projection, alias, type, (Condition) null);
    }

    public static AggregateBasicFunctionProjection median(DisaggregateProjection projection, String alias, Type type, Condition condition) {
        return agg(BasicAggregateFunction.MEDIAN, projection, alias, type, condition);
    }

    public static AggregateBasicFunctionProjection median(DisaggregateProjection projection, Type type, String alias, Condition condition) {
        return agg(BasicAggregateFunction.MEDIAN, projection, alias, type, condition);
    }

    public static AggregateBasicFunctionProjection variance(DisaggregateProjection projection) {
        // Typed Double through defaultType.
        return agg(BasicAggregateFunction.VARIANCE, projection, null, defaultType(BasicAggregateFunction.VARIANCE, projection), (Condition) null);
    }

    public static AggregateBasicFunctionProjection variance(DisaggregateProjection projection, Type type) {
        return agg(BasicAggregateFunction.VARIANCE, projection, null, type, (Condition) null);
    }

    public static AggregateBasicFunctionProjection variance(DisaggregateProjection projection, Type type, Condition condition) {
        return agg(BasicAggregateFunction.VARIANCE, projection, null, type, condition);
    }

    public static AggregateBasicFunctionProjection variance(DisaggregateProjection projection, String alias, Type type) {
        return agg(BasicAggregateFunction.VARIANCE, projection, alias, type, (Condition) null);
    }

    public static AggregateBasicFunctionProjection variance(DisaggregateProjection projection, Type type, String alias) {
        return agg(BasicAggregateFunction.VARIANCE, projection, alias, type, (Condition) null);
    }

    public static AggregateBasicFunctionProjection variance(DisaggregateProjection projection, String alias, Type type, Condition condition) {
        return agg(BasicAggregateFunction.VARIANCE, projection, alias, type, condition);
    }

    public static AggregateBasicFunctionProjection variance(DisaggregateProjection projection, Type type, String alias, Condition condition) {
        return agg(BasicAggregateFunction.VARIANCE, projection, alias, type, condition);
    }

    public static AggregateBasicFunctionProjection standardDeviation(DisaggregateProjection projection) {
        // Typed Double through defaultType.
        return agg(BasicAggregateFunction.STANDARD_DEVIATION, projection, null, defaultType(BasicAggregateFunction.STANDARD_DEVIATION, projection), (Condition) null);
    }

    public static AggregateBasicFunctionProjection standardDeviation(DisaggregateProjection projection, Type type) {
        return agg(BasicAggregateFunction.STANDARD_DEVIATION, projection, null, type, (Condition) null);
    }

    public static AggregateBasicFunctionProjection standardDeviation(DisaggregateProjection projection, Type type, Condition condition) {
        return agg(BasicAggregateFunction.STANDARD_DEVIATION, projection, null, type, condition);
    }

    public static AggregateBasicFunctionProjection standardDeviation(DisaggregateProjection projection, String alias, Type type) {
        return agg(BasicAggregateFunction.STANDARD_DEVIATION, projection, alias, type, (Condition) null);
    }

    public static AggregateBasicFunctionProjection standardDeviation(DisaggregateProjection projection, Type type, String alias) {
        return agg(BasicAggregateFunction.STANDARD_DEVIATION, projection, alias, type, (Condition) null);
    }

    public static AggregateBasicFunctionProjection standardDeviation(DisaggregateProjection projection, String alias, Type type, Condition condition) {
        return agg(BasicAggregateFunction.STANDARD_DEVIATION, projection, alias, type, condition);
    }

    public static AggregateBasicFunctionProjection standardDeviation(DisaggregateProjection projection, Type type, String alias, Condition condition) {
        return agg(BasicAggregateFunction.STANDARD_DEVIATION, projection, alias, type, condition);
    }

    public static AggregateBasicFunctionProjection sumSquare(DisaggregateProjection projection) {
        // Typed Double through defaultType even over Int or Long values, unlike sum, which keeps
        // Long for them.
        return agg(BasicAggregateFunction.SUM_SQUARE, projection, null, defaultType(BasicAggregateFunction.SUM_SQUARE, projection), (Condition) null);
    }

    public static AggregateBasicFunctionProjection sumSquare(DisaggregateProjection projection, Type type) {
        return agg(BasicAggregateFunction.SUM_SQUARE, projection, null, type, (Condition) null);
    }

    public static AggregateBasicFunctionProjection sumSquare(DisaggregateProjection projection, Type type, Condition condition) {
        return agg(BasicAggregateFunction.SUM_SQUARE, projection, null, type, condition);
    }

    public static AggregateBasicFunctionProjection sumSquare(DisaggregateProjection projection, String alias, Type type) {
        return agg(BasicAggregateFunction.SUM_SQUARE, projection, alias, type, (Condition) null);
    }

    public static AggregateBasicFunctionProjection sumSquare(DisaggregateProjection projection, Type type, String alias) {
        return agg(BasicAggregateFunction.SUM_SQUARE, projection, alias, type, (Condition) null);
    }

    public static AggregateBasicFunctionProjection sumSquare(DisaggregateProjection projection, String alias, Type type, Condition condition) {
        return agg(BasicAggregateFunction.SUM_SQUARE, projection, alias, type, condition);
    }

    public static AggregateBasicFunctionProjection sumSquare(DisaggregateProjection projection, Type type, String alias, Condition condition) {
        return agg(BasicAggregateFunction.SUM_SQUARE, projection, alias, type, condition);
    }

    public static AggregateBasicFunctionProjection stringAppend(DisaggregateProjection projection) {
        // Typed String through defaultType, whatever the projection's type.
        return agg(BasicAggregateFunction.APPEND, projection, null, defaultType(BasicAggregateFunction.APPEND, projection), (Condition) null);
    }

    public static AggregateBasicFunctionProjection stringAppend(DisaggregateProjection projection, Type type) {
        // The explicit type replaces the String default.
        return agg(BasicAggregateFunction.APPEND, projection, null, type, (Condition) null);
    }

    public static AggregateBasicFunctionProjection stringAppend(DisaggregateProjection projection, Type type, Condition condition) {
        return agg(BasicAggregateFunction.APPEND, projection, null, type, condition);
    }

    public static AggregateBasicFunctionProjection stringAppend(DisaggregateProjection projection, String alias, Type type) {
        return agg(BasicAggregateFunction.APPEND, projection, alias, type, (Condition) null);
    }

    public static AggregateBasicFunctionProjection stringAppend(DisaggregateProjection projection, Type type, String alias) {
        return agg(BasicAggregateFunction.APPEND, projection, alias, type, (Condition) null);
    }

    public static AggregateBasicFunctionProjection stringAppend(DisaggregateProjection projection, String alias, Type type, Condition condition) {
        return agg(BasicAggregateFunction.APPEND, projection, alias, type, condition);
    }

    public static AggregateBasicFunctionProjection stringAppend(DisaggregateProjection projection, Type type, String alias, Condition condition) {
        return agg(BasicAggregateFunction.APPEND, projection, alias, type, condition);
    }

    /**
     * Every date-part factory below comes here; the one-argument forms pass a null alias.
     */
    private static DisaggregateBasicFunctionProjection datePart(BasicDisaggregateFunction function, DisaggregateProjection projection, Type type, String alias) {
        return new DisaggregateBasicFunctionProjection(function, projection, type, alias);
    }

    public static DisaggregateBasicFunctionProjection year(DisaggregateProjection projection) {
        // YEAR is typed Int.
        return datePart(BasicDisaggregateFunction.YEAR, projection, Type.Int, null);
    }

    public static DisaggregateBasicFunctionProjection year(DisaggregateProjection projection, String alias) {
        return datePart(BasicDisaggregateFunction.YEAR, projection, Type.Int, alias);
    }

    public static DisaggregateBasicFunctionProjection yearOfDate(DisaggregateProjection projection) {
        // YEAR_OF_DATE is typed Date, unlike YEAR.
        return datePart(BasicDisaggregateFunction.YEAR_OF_DATE, projection, Type.Date, null);
    }

    public static DisaggregateBasicFunctionProjection yearOfDate(DisaggregateProjection projection, String alias) {
        return datePart(BasicDisaggregateFunction.YEAR_OF_DATE, projection, Type.Date, alias);
    }

    public static DisaggregateBasicFunctionProjection month(DisaggregateProjection projection) {
        // MONTH is typed Int, as are day, hour, minute, second, season, week and weekCount.
        return datePart(BasicDisaggregateFunction.MONTH, projection, Type.Int, null);
    }

    public static DisaggregateBasicFunctionProjection month(DisaggregateProjection projection, String alias) {
        return datePart(BasicDisaggregateFunction.MONTH, projection, Type.Int, alias);
    }

    public static DisaggregateBasicFunctionProjection date(DisaggregateProjection projection) {
        // DATE is typed Date.
        return datePart(BasicDisaggregateFunction.DATE, projection, Type.Date, null);
    }

    public static DisaggregateBasicFunctionProjection date(DisaggregateProjection projection, String alias) {
        return datePart(BasicDisaggregateFunction.DATE, projection, Type.Date, alias);
    }

    public static DisaggregateBasicFunctionProjection day(DisaggregateProjection projection) {
        return datePart(BasicDisaggregateFunction.DAY, projection, Type.Int, null);
    }

    public static DisaggregateBasicFunctionProjection day(DisaggregateProjection projection, String alias) {
        return datePart(BasicDisaggregateFunction.DAY, projection, Type.Int, alias);
    }

    public static DisaggregateBasicFunctionProjection hour(DisaggregateProjection projection) {
        return datePart(BasicDisaggregateFunction.HOUR, projection, Type.Int, null);
    }

    public static DisaggregateBasicFunctionProjection hour(DisaggregateProjection projection, String alias) {
        return datePart(BasicDisaggregateFunction.HOUR, projection, Type.Int, alias);
    }

    public static DisaggregateBasicFunctionProjection minute(DisaggregateProjection projection) {
        return datePart(BasicDisaggregateFunction.MINUTE, projection, Type.Int, null);
    }

    public static DisaggregateBasicFunctionProjection minute(DisaggregateProjection projection, String alias) {
        return datePart(BasicDisaggregateFunction.MINUTE, projection, Type.Int, alias);
    }

    public static DisaggregateBasicFunctionProjection second(DisaggregateProjection projection) {
        return datePart(BasicDisaggregateFunction.SECOND, projection, Type.Int, null);
    }

    public static DisaggregateBasicFunctionProjection second(DisaggregateProjection projection, String alias) {
        return datePart(BasicDisaggregateFunction.SECOND, projection, Type.Int, alias);
    }

    public static DisaggregateBasicFunctionProjection season(DisaggregateProjection projection) {
        return datePart(BasicDisaggregateFunction.SEASON, projection, Type.Int, null);
    }

    public static DisaggregateBasicFunctionProjection season(DisaggregateProjection projection, String alias) {
        return datePart(BasicDisaggregateFunction.SEASON, projection, Type.Int, alias);
    }

    public static DisaggregateBasicFunctionProjection week(DisaggregateProjection projection) {
        return datePart(BasicDisaggregateFunction.WEEK, projection, Type.Int, null);
    }

    public static DisaggregateBasicFunctionProjection week(DisaggregateProjection projection, String alias) {
        return datePart(BasicDisaggregateFunction.WEEK, projection, Type.Int, alias);
    }

    public static DisaggregateBasicFunctionProjection weekCount(DisaggregateProjection projection) {
        return datePart(BasicDisaggregateFunction.WEEK_COUNT, projection, Type.Int, null);
    }

    public static DisaggregateBasicFunctionProjection weekCount(DisaggregateProjection projection, String alias) {
        return datePart(BasicDisaggregateFunction.WEEK_COUNT, projection, Type.Int, alias);
    }

    public static DisaggregateBasicFunctionProjection yearMonth(DisaggregateProjection projection) {
        // YEAR_MONTH is typed Date.
        return datePart(BasicDisaggregateFunction.YEAR_MONTH, projection, Type.Date, null);
    }

    public static DisaggregateBasicFunctionProjection yearMonth(DisaggregateProjection projection, String alias) {
        return datePart(BasicDisaggregateFunction.YEAR_MONTH, projection, Type.Date, alias);
    }

    public static DisaggregateBasicFunctionProjection dateHour(DisaggregateProjection projection) {
        // DATE_HOUR is typed Timestamp, as are the minute and second variants and timestamp.
        return datePart(BasicDisaggregateFunction.DATE_HOUR, projection, Type.Timestamp, null);
    }

    public static DisaggregateBasicFunctionProjection dateHour(DisaggregateProjection projection, String alias) {
        return datePart(BasicDisaggregateFunction.DATE_HOUR, projection, Type.Timestamp, alias);
    }

    public static DisaggregateBasicFunctionProjection dateHourMinute(DisaggregateProjection projection) {
        return datePart(BasicDisaggregateFunction.DATE_HOUR_MINUTE, projection, Type.Timestamp, null);
    }

    public static DisaggregateBasicFunctionProjection dateHourMinute(DisaggregateProjection projection, String alias) {
        return datePart(BasicDisaggregateFunction.DATE_HOUR_MINUTE, projection, Type.Timestamp, alias);
    }

    public static DisaggregateBasicFunctionProjection dateHourMinuteSecond(DisaggregateProjection projection) {
        return datePart(BasicDisaggregateFunction.DATE_HOUR_MINUTE_SECOND, projection, Type.Timestamp, null);
    }

    public static DisaggregateBasicFunctionProjection dateHourMinuteSecond(DisaggregateProjection projection, String alias) {
        return datePart(BasicDisaggregateFunction.DATE_HOUR_MINUTE_SECOND, projection, Type.Timestamp, alias);
    }

    public static DisaggregateBasicFunctionProjection timestamp(DisaggregateProjection projection) {
        return datePart(BasicDisaggregateFunction.TIMESTAMP, projection, Type.Timestamp, null);
    }

    public static DisaggregateBasicFunctionProjection timestamp(DisaggregateProjection projection, String alias) {
        return datePart(BasicDisaggregateFunction.TIMESTAMP, projection, Type.Timestamp, alias);
    }

    public static DisaggregateBasicFunctionProjection yearSeason(DisaggregateProjection projection) {
        // YEAR_SEASON is typed Date.
        return datePart(BasicDisaggregateFunction.YEAR_SEASON, projection, Type.Date, null);
    }

    public static DisaggregateBasicFunctionProjection yearSeason(DisaggregateProjection projection, String alias) {
        return datePart(BasicDisaggregateFunction.YEAR_SEASON, projection, Type.Date, alias);
    }

    public static DisaggregateBasicFunctionProjection yearWeekCount(DisaggregateProjection projection) {
        // YEAR_WEEKCOUNT is typed Date.
        return datePart(BasicDisaggregateFunction.YEAR_WEEKCOUNT, projection, Type.Date, null);
    }

    public static DisaggregateBasicFunctionProjection yearWeekCount(DisaggregateProjection projection, String alias) {
        return datePart(BasicDisaggregateFunction.YEAR_WEEKCOUNT, projection, Type.Date, alias);
    }

    public static DisaggregateBasicFunctionProjection yearDay(DisaggregateProjection projection) {
        // This method's name differs from its function: yearDay uses DAY_IN_YEAR, typed Int.
        return datePart(BasicDisaggregateFunction.DAY_IN_YEAR, projection, Type.Int, null);
    }

    public static DisaggregateBasicFunctionProjection yearDay(DisaggregateProjection projection, String alias) {
        return datePart(BasicDisaggregateFunction.DAY_IN_YEAR, projection, Type.Int, alias);
    }

    public static DisaggregateBasicFunctionProjection monthDay(DisaggregateProjection projection) {
        // MONTH_DAY is typed Date.
        return datePart(BasicDisaggregateFunction.MONTH_DAY, projection, Type.Date, null);
    }

    public static DisaggregateBasicFunctionProjection monthDay(DisaggregateProjection projection, String alias) {
        return datePart(BasicDisaggregateFunction.MONTH_DAY, projection, Type.Date, alias);
    }
}
