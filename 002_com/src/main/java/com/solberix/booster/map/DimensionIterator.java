/*
 * Defines the walk over one dimension's groups that is used to build tree children. Callers loop
 * over hasNext and next, and after each next they ask getGVI for that group's rows. countOfAll
 * gives the full group count that paging needs. The static groupRows gives implementations one
 * shared way to compute a group's rows: intersect with the column's per-group index, or scan the
 * rows.
 */
package com.solberix.booster.map;

import com.solberix.api.model.ColReadService;
import com.solberix.base.gvi.GVIFactory;
import com.solberix.base.gvi.GroupValueIndex;
import com.solberix.base.list.IntList;

/**
 * Walks the groups of one dimension column that contain some of a given set of rows, in group
 * order (ascending or descending), starting at a group index.
 */
public interface DimensionIterator {

    boolean hasNext();

    /**
     * Moves to the next group and returns its group index.
     */
    int next();

    /**
     * Rows of the current group (the one last returned by next) among rows, the set the iterator
     * was built from.
     */
    GroupValueIndex getGVI(GroupValueIndex rows);

    /**
     * Number of groups the rows fall into, whatever the start index.
     */
    int countOfAll();

    /**
     * Rows among rows whose group in service is groupIndex. Uses the group's own index when the
     * column has one, and otherwise looks at every row.
     */
    static GroupValueIndex groupRows(ColReadService service, int groupIndex, GroupValueIndex rows) {
        if (service.hasGVI()) {
            GroupValueIndex groupGVI = service.getGVIByIndex(groupIndex);
            if (rows == null) {
                // a copy, so callers may change it without touching the column's index
                return GVIFactory.or(groupGVI, GVIFactory.createEmpty());
            }
            // Keeps the rows found in both sets. For example, group rows {1,4,9} with rows {4,5,9}
            // give {4,9}.
            return GVIFactory.and(groupGVI, rows);
        }
        // With no per-group index, the matching rows are gathered into a list and turned into a
        // row set at the end.
        IntList list = new IntList();
        if (rows == null) {
            // A null rows means every row of the table, so the whole column is scanned and the
            // cost grows with the table size.
            for (int row = 0; row < service.getRowCount(); row++) {
                if (service.getGroupIndexByRow(row) == groupIndex) {
                    list.add(row);
                }
            }
        } else {
            // Only the given rows are looked up, so a small row set stays cheap even on a large
            // table.
            rows.traversal(row -> {
                if (service.getGroupIndexByRow(row) == groupIndex) {
                    list.add(row);
                }
            });
        }
        return GVIFactory.create(list);
    }
}
