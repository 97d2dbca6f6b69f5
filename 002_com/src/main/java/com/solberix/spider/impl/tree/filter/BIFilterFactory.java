/*
 * Turns the conditions of a BICriteria into tree filters and applies them to find the base-model
 * rows that pass every filter. parseFilters walks each condition with one visitor, which picks a
 * filter class and a tree column for it: a dimension header's index plus one, or, for target
 * conditions, the number of dimensions (minus the expanded ones for most target kinds).
 * getFilterIndex then tests every node of each filter's column against the tree and clears the
 * rows under each failing node. getRealBIFilter is a separate pass that rewrites top/bottom-N
 * dimension filters into in-filters, recursing through combined filters.
 */
package com.solberix.spider.impl.tree.filter;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.bicriteria.bicondition.BICondition;
import com.solberix.api.bicriteria.bicondition.BIConditionVisitor;
import com.solberix.api.bicriteria.bitargets.BITarget;
import com.solberix.api.bicriteria.bitargets.property.TargetProperty;
import com.solberix.api.bicriteria.bitargets.property.TierTargetExpandIndexMap;
import com.solberix.api.model.DataModelTree;
import com.solberix.base.list.IntList;
import com.solberix.exception.UnsupportedEngineException;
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
import com.solberix.utils.BICriteriaUtils;
import com.solberix.utils.CommonUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.data.NullUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BIFilterFactory {
    /**
     * Filters combine as AND: every row starts true, and any filter can only turn rows false. For
     * example, with 6 rows, a failing node covering rows 2 to 4 clears rows 2 and 3 only, because
     * rowEnd is exclusive. Filters are parsed before the row count is checked, so an unsupported
     * condition still throws even on an empty model.
     */
    public static int[] getFilterIndex(BICriteria biCriteria, DataModelTree tree) {
        List<BIFilter> filters = parseFilters(biCriteria, tree);
        boolean[] filterArray = CommonUtils.initTrueArray(tree.getBaseDataModel().getRowSize());
        // With zero rows there is nothing to clear, and the method returns an empty array.
        if (filterArray.length != 0) {
            for (BIFilter filter : filters) {
                //找到该列的全部节点
                int deep = tree.getColumnDeep(filter.getTreeCol());
                // deep is the node count of the filter's column, so pos visits each node of that
                // column once.
                for (int pos = 0; pos < deep; pos++) {
                    if (!filter.match(pos, tree)) {
                        //找到该节点覆盖的行下标范围
                        int rowStart = tree.getRowStart(filter.getTreeCol(), pos);
                        int rowEnd = tree.getRowEnd(filter.getTreeCol(), pos);
                        for (int i = rowStart; i < rowEnd; i++) {
                            filterArray[i] = false;//将所有不满足过滤条件的行的值变成false
                        }
                    }
                }
            }
        }
        // Rows still true are collected in ascending order and become the returned index array.
        IntList list = new IntList();
        for (int i = 0; i < filterArray.length; i++) {
            if (filterArray[i]) {
                list.add(i);
            }
        }
        return list.toArray();
    }

    /**
     * Only top/bottom-N dimension filters and combined filters are rewritten. A combined filter is
     * rebuilt with each child rewritten in turn, so a top filter nested at any depth is replaced
     * too. Every other filter is returned unchanged.
     */
    public static BIFilter getRealBIFilter(BIFilter filter, DataModelTree tree) {
        if (filter instanceof BIDimensionTopFilter) {
            return transferTopNToIn((BIDimensionTopFilter) filter, tree);
        } else if (filter instanceof BICombineFilter) {
            return transferCombine((BICombineFilter) filter, tree);
        }
        return filter;
    }

    /**
     * Keeps the or-flag and tree column of the source filter and only swaps its children for their
     * rewritten forms.
     */
    private static BIFilter transferCombine(BICombineFilter filter, DataModelTree tree) {
        List<BIFilter> filters = new ArrayList<BIFilter>();
        for (BIFilter biFilter : filter.getFilters()) {
            filters.add(getRealBIFilter(biFilter, tree));
        }
        return new BICombineFilter(filters, filter.isOr(), filter.getTreeCol());
    }

    /**
     * Reads the value of every tree node from index 0 to getSize() - 1 and sorts the values
     * ascending with CompareUtils.compare. For top it takes values from the high end, otherwise
     * from the low end. For example, with sorted values [a,b,c,d,e] and n = 2, top gives [e,d] and
     * bottom gives [a,b].
     */
    private static BIFilter transferTopNToIn(BIDimensionTopFilter filter, DataModelTree tree) {
        int treeSize = tree.getSize();
        Object[] nodeValues = new Object[treeSize];
        for (int i = 0; i < treeSize; i++) {
            nodeValues[i] = tree.getNode(i).getValue();
        }
        Arrays.sort(nodeValues, CompareUtils::compare);
        int n = filter.getN();
        // Clamps n so that asking for more values than there are nodes (say n = 10 with 5 nodes)
        // selects all 5 instead of overrunning nodeValues.
        n = Math.min(n, treeSize);
        Object[] values = new Object[n];
        if (filter.isTop()) {
            for (int i = 0; i < n; i++) {
                values[i] = nodeValues[treeSize - i - 1];
            }
        } else {
            System.arraycopy(nodeValues, 0, values, 0, n);
        }
        // The false flag is the same one the "in" condition uses, so only nodes whose value is
        // among the selected ones pass.
        return new BIDimensionInFilter(filter.getTreeCol(), false, values);
    }

    /**
     * Returns one filter per condition, in condition order. These filters are not passed through
     * getRealBIFilter.
     */
    public static List<BIFilter> getBIFilters(BICriteria biCriteria, DataModelTree tree) {
        return parseFilters(biCriteria, tree);
    }

    /**
     * Each call builds a new list, and each condition gets its own visitor instance.
     */
    private static List<BIFilter> parseFilters(BICriteria biCriteria, DataModelTree tree) {
        List<BIFilter> filters = new ArrayList<BIFilter>();
        for (BICondition biCondition : biCriteria.getBIConditions()) {
            filters.add(parseBIConditionByVisitor(biCondition, biCriteria, tree));
        }
        return filters;
    }

    /**
     * For dimension conditions, the tree column is the header's index in the criteria plus one, so
     * the first dimension maps to column 1. For target conditions, it is derived from the
     * dimension count instead.
     */
    private static BIFilter parseBIConditionByVisitor(BICondition biCondition, BICriteria biCriteria, DataModelTree tree) {
        return biCondition.accept(new BIConditionVisitor<BIFilter>() {
            @Override
            public BIFilter visit(BIDimensionBetweenCondition condition) {
                // Between conditions on dimensions are rejected, which aborts the whole parse of
                // the criteria.
                throw new UnsupportedEngineException();
            }

            @Override
            public BIFilter visit(BIDimensionNotBetweenCondition condition) {
                throw new UnsupportedEngineException();
            }

            @Override
            public BIFilter visit(BIDimensionBeyondAvgCondition condition) {
                // The average is fetched once from the tree for this column and target and is
                // stored in the filter. It is not recomputed when the filter is matched.
                int treeCol = BICriteriaUtils.index(condition.getHeader(), biCriteria) + 1;
                int targetIndex = BICriteriaUtils.index(condition.getTarget(), biCriteria);
                return new BIDimensionBeyondAvgFilter(treeCol, condition.isClose(), targetIndex, tree.getAvgSummary(treeCol, targetIndex));
            }

            @Override
            public BIFilter visit(BIDimensionUnderAvgCondition condition) {
                int treeCol = BICriteriaUtils.index(condition.getHeader(), biCriteria) + 1;
                int targetIndex = BICriteriaUtils.index(condition.getTarget(), biCriteria);
                return new BIDimensionUnderAvgFilter(treeCol, condition.isClose(), targetIndex, tree.getAvgSummary(treeCol, targetIndex));
            }

            @Override
            public BIFilter visit(BIDimensionCombinedCondition condition) {
                int treeCol = BICriteriaUtils.index(condition.getHeader(), biCriteria) + 1;
                List<BIFilter> filters = new ArrayList<BIFilter>();
                for (BICondition c : condition.getConditions()) {
                    // Children are visited with this same visitor, so they resolve their headers
                    // against the same criteria and tree. The combined filter itself uses the
                    // outer header's column.
                    filters.add(c.accept(this));
                }
                return new BICombineFilter(filters, condition.isOr(), treeCol);
            }

            @Override
            public BIFilter visit(BIDimensionCompareCondition condition) {
                int treeCol = BICriteriaUtils.index(condition.getHeader(), biCriteria) + 1;
                return new BIDimensionCompareFilter(treeCol, condition.getValue(), condition.getComparator());
            }

            @Override
            public BIFilter visit(BIDimensionCompareTargetCondition condition) {
                int treeCol = BICriteriaUtils.index(condition.getHeader(), biCriteria) + 1;
                int targetIndex = BICriteriaUtils.index(condition.getTarget(), biCriteria);
                return new BIDimensionCompareTargetFilter(treeCol, targetIndex, condition.getValue(), condition.getComparator());
            }

            @Override
            public BIFilter visit(BIDimensionFormulaCondition condition) {
                int treeCol = BICriteriaUtils.index(condition.getHeader(), biCriteria) + 1;
                // Maps each formula parameter name to the index of the target it refers to, so
                // that the filter can look up values by index.
                Map<String, Integer> paras = new HashMap<String, Integer>();
                for (String key : condition.getParas().keySet()) {
                    int targetIndex = BICriteriaUtils.index(condition.getParas().get(key), biCriteria);
                    paras.put(key, targetIndex);
                }
                return new BIDimensionFormulaFilter(treeCol, paras, condition.getFormula());
            }

            @Override
            public BIFilter visit(BIDimensionInCondition condition) {
                int treeCol = BICriteriaUtils.index(condition.getHeader(), biCriteria) + 1;
                // In and not-in share one filter class. The flag is false here and true for
                // not-in.
                return new BIDimensionInFilter(treeCol, false, condition.getValues());
            }

            @Override
            public BIFilter visit(BIDimensionNotInCondition condition) {
                int treeCol = BICriteriaUtils.index(condition.getHeader(), biCriteria) + 1;
                return new BIDimensionInFilter(treeCol, true, condition.getValues());
            }

            @Override
            public BIFilter visit(BIDimensionTrueCondition condition) {
                int treeCol = BICriteriaUtils.index(condition.getHeader(), biCriteria) + 1;
                return new BIDimensionTrueFilter(treeCol);
            }

            @Override
            public BIFilter visit(BIDimensionFalseCondition condition) {
                int treeCol = BICriteriaUtils.index(condition.getHeader(), biCriteria) + 1;
                return new BIDimensionFalseFilter(treeCol);
            }

            @Override
            public BIFilter visit(BITargetFalseCondition condition) {
                // The column is the full dimension count, or 0 when the criteria has no dimension
                // list. Unlike the other target visits, no expanded-dimension size is subtracted
                // here.
                int treeCol = biCriteria.getBIDimensions() == null ? 0 : biCriteria.getBIDimensions().size();
                TargetProperty property = condition.getHeader().getProperty();
                BIDimensionTargetFalseFilter targetFilter = new BIDimensionTargetFalseFilter(treeCol);
                // When the target's property asks for expand criteria, the plain filter is wrapped
                // through BIDimensionTargetExpandFilter.create instead of being returned directly.
                if (property.isExpandCriteria()) {
                    return BIDimensionTargetExpandFilter.create(targetFilter);
                }
                return targetFilter;
            }

            @Override
            public BIFilter visit(BITargetTrueCondition condition) {
                int treeCol = biCriteria.getBIDimensions() == null ? 0 : biCriteria.getBIDimensions().size();
                TargetProperty property = condition.getHeader().getProperty();
                BIDimensionTargetTrueFilter targetFilter = new BIDimensionTargetTrueFilter(treeCol);
                if (property.isExpandCriteria()) {
                    return BIDimensionTargetExpandFilter.create(targetFilter);
                }
                return targetFilter;
            }

            @Override
            public BIFilter visit(BIDimensionNullCondition condition) {
                int treeCol = BICriteriaUtils.index(condition.getHeader(), biCriteria) + 1;
                // Null and not-null share one filter class, separated by the flag: false here,
                // true for not-null.
                return new BIDimensionNullFilter(treeCol, false);
            }

            @Override
            public BIFilter visit(BIDimensionNotNullCondition condition) {
                int treeCol = BICriteriaUtils.index(condition.getHeader(), biCriteria) + 1;
                return new BIDimensionNullFilter(treeCol, true);
            }

            @Override
            public BIFilter visit(BIDimensionTargetNullCondition condition) {
                int treeCol = BICriteriaUtils.index(condition.getHeader(), biCriteria) + 1;
                int targetIndex = BICriteriaUtils.index(condition.getTarget(), biCriteria);
                return new BIDimensionTargetNullFilter(treeCol, targetIndex, false);
            }

            @Override
            public BIFilter visit(BIDimensionTargetNotNullCondition condition) {
                int treeCol = BICriteriaUtils.index(condition.getHeader(), biCriteria) + 1;
                int targetIndex = BICriteriaUtils.index(condition.getTarget(), biCriteria);
                return new BIDimensionTargetNullFilter(treeCol, targetIndex, true);
            }

            @Override
            public BIFilter visit(BIDimensionTopCondition condition) {
                int treeCol = BICriteriaUtils.index(condition.getHeader(), biCriteria) + 1;
                // Top and bottom share BIDimensionTopFilter, separated by the isTop flag.
                // getRealBIFilter later turns this filter into an in-filter over node values.
                return new BIDimensionTopFilter(treeCol, true, condition.getN());
            }

            @Override
            public BIFilter visit(BIDimensionBottomCondition condition) {
                int treeCol = BICriteriaUtils.index(condition.getHeader(), biCriteria) + 1;
                return new BIDimensionTopFilter(treeCol, false, condition.getN());
            }

            @Override
            public BIFilter visit(BIDimensionTopTargetCondition condition) {
                int treeCol = BICriteriaUtils.index(condition.getHeader(), biCriteria) + 1;
                int targetIndex = BICriteriaUtils.index(condition.getTarget(), biCriteria);
                // The ranking is computed now, as a boolean array from the tree's summary for this
                // column and target. The filter only carries that array.
                boolean[] topN = tree.getTopNSummary(treeCol, targetIndex, condition.getN());
                return new BIDimensionTargetTopFilter(treeCol, topN);
            }

            @Override
            public BIFilter visit(BIDimensionBottomTargetCondition condition) {
                int treeCol = BICriteriaUtils.index(condition.getHeader(), biCriteria) + 1;
                int targetIndex = BICriteriaUtils.index(condition.getTarget(), biCriteria);
                boolean[] bottomN = tree.getBottomNSummary(treeCol, targetIndex, condition.getN());
                // Bottom-N reuses the top filter class. Only the precomputed array differs, here
                // taken from getBottomNSummary.
                return new BIDimensionTargetTopFilter(treeCol, bottomN);
            }

            @Override
            public BIFilter visit(BITargetBetweenCondition condition) {
                // Between conditions on targets are unsupported as well and throw during parsing.
                throw new UnsupportedEngineException();
            }

            @Override
            public BIFilter visit(BITargetNotBetweenCondition condition) {
                throw new UnsupportedEngineException();
            }

            @Override
            public BIFilter visit(BITargetCombinedCondition condition) {
                List<BIFilter> filters = new ArrayList<BIFilter>();
                TargetProperty property = condition.getHeader().getProperty();
                for (BICondition c : condition.getConditions()) {
                    filters.add(c.accept(this));
                }
                // The column is computed after the children are built, from the header's expand
                // info. Nested conditions choose their own columns.
                int treeCol = getDimensionSize(biCriteria, property.getExpandInfo());
                return new BICombineFilter(filters, condition.isOr(), treeCol);
            }

            @Override
            public BIFilter visit(BITargetCompareCondition condition) {
                int targetIndex = BICriteriaUtils.index(condition.getHeader(), biCriteria);
                TargetProperty property = condition.getHeader().getProperty();
                int treeCol = getDimensionSize(biCriteria, property.getExpandInfo());
                BIDimensionCompareTargetFilter targetFilter = new BIDimensionCompareTargetFilter(treeCol, targetIndex, condition.getValue(), condition.getComparator());
                if (property.isExpandCriteria()) {
                    return BIDimensionTargetExpandFilter.create(targetFilter);
                }
                return targetFilter;
            }

            // Returns 0 when the criteria has no dimension list. Otherwise it returns the
            // dimension count, minus the expand size when expand info is present. For example, 4
            // dimensions with an expand size of 2 give column 2.
            private int getDimensionSize(BICriteria biCriteria, TierTargetExpandIndexMap indexMap) {
                if (NullUtils.isNull(biCriteria.getBIDimensions())) {
                    return 0;
                }
                int size = biCriteria.getBIDimensions().size();
                return NullUtils.isNull(indexMap) ? size : size - indexMap.getExpandSize();
            }

            @Override
            public BIFilter visit(BITargetNullCondition condition) {
                int targetIndex = BICriteriaUtils.index(condition.getHeader(), biCriteria);
                TargetProperty property = condition.getHeader().getProperty();
                int treeCol = getDimensionSize(biCriteria, property.getExpandInfo());
                BIDimensionTargetNullFilter targetFilter = new BIDimensionTargetNullFilter(treeCol, targetIndex, false);
                if (property.isExpandCriteria()) {
                    return BIDimensionTargetExpandFilter.create(targetFilter);
                }
                return targetFilter;
            }

            @Override
            public BIFilter visit(BITargetNotNullCondition condition) {
                int targetIndex = BICriteriaUtils.index(condition.getHeader(), biCriteria);
                TargetProperty property = condition.getHeader().getProperty();
                int treeCol = getDimensionSize(biCriteria, property.getExpandInfo());
                BIDimensionTargetNullFilter targetFilter = new BIDimensionTargetNullFilter(treeCol, targetIndex, true);
                if (property.isExpandCriteria()) {
                    return BIDimensionTargetExpandFilter.create(targetFilter);
                }
                return targetFilter;
            }

            @Override
            public BIFilter visit(BITargetTopCondition condition) {
                int targetIndex = BICriteriaUtils.index(condition.getHeader(), biCriteria);
                TargetProperty property = condition.getHeader().getProperty();
                int treeCol = getDimensionSize(biCriteria, property.getExpandInfo());
                // Unlike the dimension top-target case, this uses the tree's global summary for
                // the column rather than getTopNSummary.
                boolean[] topN = tree.getGlobalTopNSummary(treeCol, targetIndex, condition.getN());
                return new BIDimensionTargetTopFilter(treeCol, topN);
            }

            @Override
            public BIFilter visit(BITargetBottomCondition condition) {
                TargetProperty property = condition.getHeader().getProperty();
                int treeCol = getDimensionSize(biCriteria, property.getExpandInfo());
                int targetIndex = BICriteriaUtils.index(condition.getHeader(), biCriteria);
                // The bottom ranking comes from getGlobalBottomNSummary and is carried by the same
                // BIDimensionTargetTopFilter class as top.
                boolean[] bottomN = tree.getGlobalBottomNSummary(treeCol, targetIndex, condition.getN());
                return new BIDimensionTargetTopFilter(treeCol, bottomN);
            }
        });
    }
}
