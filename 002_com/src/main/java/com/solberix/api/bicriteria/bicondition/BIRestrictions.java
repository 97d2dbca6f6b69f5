/*
 * Builds every BI condition and order through static methods that only call constructors or
 * delegate to one another. A condition's class therefore decides which visitor method later
 * handles it. Overloads split by header type: methods taking a BIDimension return dimension
 * conditions, those taking a BITarget return target conditions, and those taking both return
 * dimension conditions judged through a target. The shorthand comparisons all funnel into a
 * compare overload with a fixed BIComparator. Arguments are passed on as given; nothing here
 * checks for null, empty arrays or the range of n.
 */
package com.solberix.api.bicriteria.bicondition;

import com.solberix.api.bicriteria.bicondition.dimensions.BIDimensionCondition;
import com.solberix.api.bicriteria.bicondition.targets.BITargetCondition;
import com.solberix.api.bicriteria.bidimension.BIDimension;
import com.solberix.api.bicriteria.bigist.BIGist;
import com.solberix.api.bicriteria.biorders.BIOrder;
import com.solberix.api.bicriteria.biorders.BIOrderType;
import com.solberix.api.bicriteria.biorders.BITargetOrder;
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
import com.solberix.impl.bicriteria.biorders.BIDimensionCustomOrder;
import com.solberix.impl.bicriteria.biorders.BIDimensionGistOrder;
import com.solberix.impl.bicriteria.biorders.BIDimensionOrder;
import com.solberix.impl.bicriteria.biorders.BIDimensionTargetOrder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

/**
 * Factory of BI conditions and orders, on dimensions and on targets.
 * <p>
 * The "string null" conditions treat the empty text like null.
 */
public class BIRestrictions {

    /**
     * Private so the class is used only through its static methods.
     */
    private BIRestrictions() {
    }

    public static BIDimensionCondition isTrue(BIDimension dimension) {
        return new BIDimensionTrueCondition(dimension);
    }

    public static BIDimensionCondition isFalse(BIDimension dimension) {
        return new BIDimensionFalseCondition(dimension);
    }

    /**
     * The isNull overloads take a dimension, a dimension with a target, or a target. A bare null
     * argument is ambiguous between the one-argument forms and does not compile.
     */
    public static BIDimensionCondition isNull(BIDimension dimension) {
        return new BIDimensionNullCondition(dimension);
    }

    public static BIDimensionCondition isNotNull(BIDimension dimension) {
        return new BIDimensionNotNullCondition(dimension);
    }

    /**
     * Returns a combined OR condition, not a null condition. Its two children sit on the same
     * dimension: isNull, and equality with the empty string. Its class is therefore
     * BIDimensionCombinedCondition.
     */
    public static BIDimensionCondition isStringNull(BIDimension dimension) {
        return or(dimension, isNull(dimension), eq(dimension, ""));
    }

    /**
     * The AND of not-null and not-equal-to-empty is the exact negation of isStringNull by De
     * Morgan's law: a value passes one exactly when it fails the other.
     */
    public static BIDimensionCondition isStringNotNull(BIDimension dimension) {
        return and(dimension, isNotNull(dimension), ne(dimension, ""));
    }

    /**
     * The values array is handed to the condition as is; no copy is made here.
     */
    public static BIDimensionCondition in(BIDimension dimension, Object[] values) {
        return new BIDimensionInCondition(dimension, values);
    }

    public static BIDimensionCondition notIn(BIDimension dimension, Object[] values) {
        return new BIDimensionNotInCondition(dimension, values);
    }

    /**
     * min and max are passed in this order, and nothing here checks that min does not exceed max.
     */
    public static BIDimensionCondition between(BIDimension dimension, Object min, Object max) {
        return new BIDimensionBetweenCondition(dimension, min, max);
    }

    public static BIDimensionCondition notBetween(BIDimension dimension, Object min, Object max) {
        return new BIDimensionNotBetweenCondition(dimension, min, max);
    }

    /**
     * The general form that eq, ne and the text shorthands below delegate to. Here value may be
     * any object, while the text shorthands restrict it to String at compile time.
     */
    public static BIDimensionCondition compare(BIDimension dimension, BIComparator comparator, Object value) {
        return new BIDimensionCompareCondition(dimension, comparator, value);
    }

    public static BIDimensionCondition eq(BIDimension dimension, Object value) {
        return compare(dimension, BIComparator.EQUALS, value);
    }

    public static BIDimensionCondition ne(BIDimension dimension, Object value) {
        return compare(dimension, BIComparator.NOT_EQUALS, value);
    }

    public static BIDimensionCondition beginWith(BIDimension dimension, String value) {
        return compare(dimension, BIComparator.BEGIN_WITH, value);
    }

    public static BIDimensionCondition endWith(BIDimension dimension, String value) {
        return compare(dimension, BIComparator.END_WITH, value);
    }

    public static BIDimensionCondition contains(BIDimension dimension, String value) {
        return compare(dimension, BIComparator.CONTAINS, value);
    }

    public static BIDimensionCondition notBeginWith(BIDimension dimension, String value) {
        return compare(dimension, BIComparator.NOT_BEGIN_WITH, value);
    }

    public static BIDimensionCondition notEndWith(BIDimension dimension, String value) {
        return compare(dimension, BIComparator.NOT_END_WITH, value);
    }

    public static BIDimensionCondition notContains(BIDimension dimension, String value) {
        return compare(dimension, BIComparator.NOT_CONTAINS, value);
    }

    /**
     * n is passed unchecked, so a zero or negative count reaches the condition as is.
     */
    public static BIDimensionCondition top(BIDimension dimension, int n) {
        return new BIDimensionTopCondition(dimension, n);
    }

    public static BIDimensionCondition bottom(BIDimension dimension, int n) {
        return new BIDimensionBottomCondition(dimension, n);
    }

    /**
     * Pairs a dimension with a target, so the result is still a BIDimensionCondition whose header
     * is the dimension. eq to le below delegate here with a Double value that widens to Object.
     */
    public static BIDimensionCondition compare(BIDimension dimension, BITarget target, BIComparator comparator, Object value) {
        return new BIDimensionCompareTargetCondition(dimension, target, comparator, value);
    }

    public static BIDimensionCondition eq(BIDimension dimension, BITarget target, Double value) {
        return compare(dimension, target, BIComparator.EQUALS, value);
    }

    public static BIDimensionCondition ne(BIDimension dimension, BITarget target, Double value) {
        return compare(dimension, target, BIComparator.NOT_EQUALS, value);
    }

    public static BIDimensionCondition gt(BIDimension dimension, BITarget target, Double value) {
        return compare(dimension, target, BIComparator.GREATER, value);
    }

    public static BIDimensionCondition ge(BIDimension dimension, BITarget target, Double value) {
        return compare(dimension, target, BIComparator.GREATER_OR_EQUALS, value);
    }

    public static BIDimensionCondition lt(BIDimension dimension, BITarget target, Double value) {
        return compare(dimension, target, BIComparator.LESS, value);
    }

    public static BIDimensionCondition le(BIDimension dimension, BITarget target, Double value) {
        return compare(dimension, target, BIComparator.LESS_OR_EQUALS, value);
    }

    /**
     * Unlike isNull(dimension), this form carries a target and builds a separate class,
     * BIDimensionTargetNullCondition.
     */
    public static BIDimensionCondition isNull(BIDimension dimension, BITarget target) {
        return new BIDimensionTargetNullCondition(dimension, target);
    }

    public static BIDimensionCondition isNotNull(BIDimension dimension, BITarget target) {
        return new BIDimensionTargetNotNullCondition(dimension, target);
    }

    /**
     * Unlike top(dimension, n), this form carries the target and builds
     * BIDimensionTopTargetCondition; n is again unchecked.
     */
    public static BIDimensionCondition top(BIDimension dimension, BITarget target, int n) {
        return new BIDimensionTopTargetCondition(dimension, target, n);
    }

    public static BIDimensionCondition bottom(BIDimension dimension, BITarget target, int n) {
        return new BIDimensionBottomTargetCondition(dimension, target, n);
    }

    /**
     * The close flag is passed through untouched; what it changes is up to the condition class.
     */
    public static BIDimensionCondition beyondAvg(BIDimension dimension, BITarget target, boolean close) {
        return new BIDimensionBeyondAvgCondition(dimension, target, close);
    }

    public static BIDimensionCondition underAvg(BIDimension dimension, BITarget target, boolean close) {
        return new BIDimensionUnderAvgCondition(dimension, target, close);
    }

    /**
     * The formula text and the map of parameter names to targets are both passed on as given.
     */
    public static BIDimensionCondition formula(BIDimension dimension, String formula, Map<String, BITarget> paras) {
        return new BIDimensionFormulaCondition(dimension, formula, paras);
    }

    /**
     * Arrays.asList wraps the varargs array in a fixed-size list that writes through to it, so
     * adding to or removing from these children throws UnsupportedOperationException. With no
     * conditions the list is empty. Example: and(d, a, b) gives children [a, b] with Operator.AND.
     */
    public static BIDimensionCombinedCondition and(BIDimension dimension, BICondition... conditions) {
        return new BIDimensionCombinedCondition(dimension, Arrays.asList(conditions), BIDimensionCombinedCondition.Operator.AND);
    }

    public static BIDimensionCombinedCondition or(BIDimension dimension, BICondition... conditions) {
        return new BIDimensionCombinedCondition(dimension, Arrays.asList(conditions), BIDimensionCombinedCondition.Operator.OR);
    }

    /**
     * Target conditions mirror the dimension ones but have no in, notIn, text, average or formula
     * forms.
     */
    public static BITargetCondition isTrue(BITarget target) {
        return new BITargetTrueCondition(target);
    }

    public static BITargetCondition isFalse(BITarget target) {
        return new BITargetFalseCondition(target);
    }

    public static BITargetCondition isNull(BITarget target) {
        return new BITargetNullCondition(target);
    }

    public static BITargetCondition isNotNull(BITarget target) {
        return new BITargetNotNullCondition(target);
    }

    public static BITargetCondition between(BITarget target, Object min, Object max) {
        return new BITargetBetweenCondition(target, min, max);
    }

    public static BITargetCondition notBetween(BITarget target, Object min, Object max) {
        return new BITargetNotBetweenCondition(target, min, max);
    }

    public static BITargetCondition compare(BITarget target, BIComparator comparator, Object value) {
        return new BITargetCompareCondition(target, comparator, value);
    }

    /**
     * Takes a Double, so eq(target, 5) does not compile without 5.0 or a Double, while compare
     * accepts any Object.
     */
    public static BITargetCondition eq(BITarget target, Double value) {
        return compare(target, BIComparator.EQUALS, value);
    }

    public static BITargetCondition ne(BITarget target, Double value) {
        return compare(target, BIComparator.NOT_EQUALS, value);
    }

    public static BITargetCondition gt(BITarget target, Double value) {
        return compare(target, BIComparator.GREATER, value);
    }

    public static BITargetCondition ge(BITarget target, Double value) {
        return compare(target, BIComparator.GREATER_OR_EQUALS, value);
    }

    public static BITargetCondition lt(BITarget target, Double value) {
        return compare(target, BIComparator.LESS, value);
    }

    public static BITargetCondition le(BITarget target, Double value) {
        return compare(target, BIComparator.LESS_OR_EQUALS, value);
    }

    public static BITargetCondition top(BITarget target, int n) {
        return new BITargetTopCondition(target, n);
    }

    public static BITargetCondition bottom(BITarget target, int n) {
        return new BITargetBottomCondition(target, n);
    }

    /**
     * Unlike the dimension form, this copies the varargs into a new ArrayList, so the children
     * form a growable list detached from the array. It goes through BITargetCombinedCondition.and
     * rather than a constructor.
     */
    public static BITargetCombinedCondition and(BITarget target, BICondition... conditions) {
        return BITargetCombinedCondition.and(target, new ArrayList<BICondition>(Arrays.asList(conditions)));
    }

    public static BITargetCombinedCondition or(BITarget target, BICondition... conditions) {
        return BITargetCombinedCondition.or(target, new ArrayList<BICondition>(Arrays.asList(conditions)));
    }

    /**
     * order(dimension, type) has no target or gist, while order(dimension, target, type) and
     * gistOrder each add one. All of them return the BIOrder interface, so callers dispatch
     * through BIOrderVisitor.
     */
    public static BIOrder order(BIDimension dimension, BIOrderType type) {
        return new BIDimensionOrder(dimension, type);
    }

    public static BIOrder order(BIDimension dimension, BITarget target, BIOrderType type) {
        return new BIDimensionTargetOrder(dimension, target, type);
    }

    public static BIOrder gistOrder(BIDimension dimension, BIGist gist, BIOrderType type) {
        return new BIDimensionGistOrder(dimension, gist, type);
    }

    /**
     * The values array gives the sequence of groups and is passed on as given.
     */
    public static BIOrder customOrder(BIDimension dimension, String[] values) {
        return new BIDimensionCustomOrder(dimension, values);
    }

    /**
     * Builds a BITargetOrder, whose header and gist are both the target.
     */
    public static BIOrder order(BITarget target, BIOrderType type) {
        return new BITargetOrder(target, type);
    }
}
