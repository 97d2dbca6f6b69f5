/*
 * Decides from a query whether its rows need grouping and whether summaries come before group
 * columns, and sorts or splits a data model's rows by group columns.
 * getConvergeIndexByGroupSortedDataModel finds whole groups only in rows already ordered as
 * getRowOffsetBySortAsc orders them; both compare values only through DataModel.compareValue.
 */
package com.solberix.api.datamodel.operation.group;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.model.DataModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Helpers for grouping rows in memory.
 */
public class GroupUtils {

    private GroupUtils() {
    }

    /**
     * Whether the query's result must be grouped after it is read: it has groups or summaries.
     */
    public static boolean needGroup(BaseCriteria criteria) {
        // Any non-empty group list decides at once; projections are examined only when groups are
        // null or empty.
        if (criteria.getGroups() != null && !criteria.getGroups().isEmpty()) {
            return true;
        }
        // A classifier is built just to count summaries: any aggregate projection that is not a
        // constant makes grouping needed, and no projections gives false.
        return new ProjectionClassifier(projections(criteria)).getSummaryCols().length > 0;
    }

    /**
     * Whether a summary projection comes before a group projection (the result columns are not
     * all groups first, then all summaries).
     */
    public static boolean isGroupSummaryMixed(BaseCriteria criteria) {
        // One scan: after the first summary, any later non-summary means mixed, so group,sum,group
        // gives true while group,group,sum and sum,sum give false.
        boolean summarySeen = false;
        for (Projection projection : projections(criteria)) {
            if (ProjectionClassifier.isSummary(projection)) {
                summarySeen = true;
            } else if (summarySeen) {
                return true;
            }
        }
        return false;
    }

    private static List<Projection> projections(BaseCriteria criteria) {
        // A null list becomes a fresh empty one, so callers' loops run zero times instead of
        // throwing.
        return criteria.getProjections() == null ? new ArrayList<Projection>() : criteria.getProjections();
    }

    /**
     * Row indexes in ascending order of the group columns (equal rows keep their order).
     */
    public static int[] getRowOffsetBySortAsc(DataModel dataModel, GroupInfo groupInfo) {
        int[] columns = new int[groupInfo.getGroupSize()];
        for (int i = 0; i < columns.length; i++) {
            columns[i] = groupInfo.getGroupCol(i);
        }
        return getRowOffsetBySortAsc(dataModel, columns);
    }

    public static int[] getRowOffsetBySortAsc(final DataModel dataModel, final int[] columns) {
        // Boxed Integer because Arrays.sort takes a Comparator only for object arrays, and that
        // object sort is stable.
        Integer[] rows = new Integer[dataModel.getRowSize()];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = i;
        }
        Arrays.sort(rows, new Comparator<Integer>() {
            @Override
            public int compare(Integer row1, Integer row2) {
                // Columns are compared in array order and the first nonzero result decides: with
                // columns {2, 0}, column 0 only breaks ties in column 2; no columns keeps the
                // original order.
                for (int column : columns) {
                    int result = dataModel.compareValue(column, row1, row2);
                    if (result != 0) {
                        return result;
                    }
                }
                return 0;
            }
        });
        int[] result = new int[rows.length];
        for (int i = 0; i < rows.length; i++) {
            result[i] = rows[i];
        }
        return result;
    }

    /**
     * The first row of each group of a data model sorted by the group columns: a row starts a
     * group when its group values differ from the row before. Rows 0..2 of group a and 3..4 of
     * group b give {0, 3}.
     */
    public static int[] getConvergeIndexByGroupSortedDataModel(DataModel dataModel, GroupInfo groupInfo) {
        List<Integer> starts = new ArrayList<Integer>();
        for (int row = 0; row < dataModel.getRowSize(); row++) {
            // Row 0 always starts a group, and an empty model gives an empty array; on unsorted
            // rows a group met in two runs gets two starts.
            if (row == 0 || !sameGroup(dataModel, groupInfo, row - 1, row)) {
                starts.add(row);
            }
        }
        int[] result = new int[starts.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = starts.get(i);
        }
        return result;
    }

    private static boolean sameGroup(DataModel dataModel, GroupInfo groupInfo, int row1, int row2) {
        for (int i = 0; i < groupInfo.getGroupSize(); i++) {
            if (dataModel.compareValue(groupInfo.getGroupCol(i), row1, row2) != 0) {
                return false;
            }
        }
        return true;
    }
}
