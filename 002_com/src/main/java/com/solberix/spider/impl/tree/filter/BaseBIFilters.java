/*
 * Static shortcuts that build the same filter objects the factory produces, but take a tree column
 * directly instead of resolving criteria headers.
 */
package com.solberix.spider.impl.tree.filter;

import com.solberix.api.bicriteria.bicondition.BIComparator;
import com.solberix.utils.ListBuilder;

import java.util.List;
import java.util.Map;

public class BaseBIFilters {

    /**
     * The false or-flag makes this an AND combination, matching the isOr value the factory passes
     * for combined conditions.
     */
    public static BIFilter and(List<BIFilter> filters, int treeCol) {
        return new BICombineFilter(filters, false, treeCol);
    }

    public static BIFilter or(List<BIFilter> filters, int treeCol) {
        return new BICombineFilter(filters, true, treeCol);
    }

    public static BIFilter isNull(int treeCol) {
        return new BIDimensionNullFilter(treeCol, false);
    }

    public static BIFilter isNotNull(int treeCol) {
        return new BIDimensionNullFilter(treeCol, true);
    }

    /**
     * Matches a node whose value equals the empty string or is null, by OR-ing an equality filter
     * with a null filter on the same column.
     */
    public static BIFilter isStringNull(int treeCol) {
        BIFilter emptyFilter = BaseBIFilters.eq(treeCol, "");
        BIFilter isNullFilter = BaseBIFilters.isNull(treeCol);
        return BaseBIFilters.or(new ListBuilder<BIFilter>().add(emptyFilter).add(isNullFilter).build(), treeCol);
    }

    /**
     * The complement of isStringNull: a node passes only when its value is not the empty string
     * and also not null.
     */
    public static BIFilter isStringNotNull(int treeCol) {
        BIFilter emptyFilter = BaseBIFilters.ne(treeCol, "");
        BIFilter isNullFilter = BaseBIFilters.isNotNull(treeCol);
        return BaseBIFilters.and(new ListBuilder<BIFilter>().add(emptyFilter).add(isNullFilter).build(), treeCol);
    }

    public static BIFilter compare(int treeCol, Object value, BIComparator comparator) {
        return new BIDimensionCompareFilter(treeCol, value, comparator);
    }

    public static BIFilter formula(int treeCol, Map<String, Integer> paras, String formula) {
        return new BIDimensionFormulaFilter(treeCol, paras, formula);
    }

    public static BIFilter eq(int treeCol, Object value) {
        return new BIDimensionCompareFilter(treeCol, value, BIComparator.EQUALS);
    }

    public static BIFilter ne(int treeCol, Object value) {
        return new BIDimensionCompareFilter(treeCol, value, BIComparator.NOT_EQUALS);
    }

    /**
     * The false flag keeps only nodes whose value is among the given values. notIn passes true to
     * exclude them instead.
     */
    public static BIFilter in(int treeCol, Object[] values) {
        return new BIDimensionInFilter(treeCol, false, values);
    }

    public static BIFilter notIn(int treeCol, Object[] values) {
        return new BIDimensionInFilter(treeCol, true, values);
    }

    public static BIFilter isTrue(int treeCol) {
        return new BIDimensionTrueFilter(treeCol);
    }

    public static BIFilter isFalse(int treeCol) {
        return new BIDimensionFalseFilter(treeCol);
    }

    /**
     * These build BIDimensionTopFilter objects, which BIFilterFactory.getRealBIFilter rewrites
     * into in-filters over sorted node values.
     */
    public static BIFilter topN(int treeCol, int n) {
        return new BIDimensionTopFilter(treeCol, true, n);
    }

    public static BIFilter bottomN(int treeCol, int n) {
        return new BIDimensionTopFilter(treeCol, false, n);
    }
}
