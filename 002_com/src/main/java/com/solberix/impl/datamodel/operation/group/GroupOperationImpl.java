/*
 * Sorts the row order through a RowOffsetDataModel and finds where each group begins in that
 * sorted order. It then folds every summary column over each group's rows into one Object row per
 * group. The rows become an ObjectDataModel with the input's column positions. Columns that are
 * neither group nor summary columns stay null.
 */
package com.solberix.impl.datamodel.operation.group;

import com.solberix.api.datamodel.operation.group.GroupInfo;
import com.solberix.api.datamodel.operation.group.GroupUtils;
import com.solberix.api.datamodel.operation.summary.builder.SummaryBuilder;
import com.solberix.api.model.DataModel;
import com.solberix.impl.datamodel.ObjectDataModel;
import com.solberix.impl.datamodel.RowOffsetDataModel;
import com.solberix.impl.datamodel.operation.summary.object.DataModelPointSummaryObject;

/**
 * Groups the rows of a data model: one row per distinct combination of the group columns, in
 * ascending order of them, each summary column combined over the group's rows with its
 * operation. Columns keep their positions.
 */
public class GroupOperationImpl {

    public DataModel group(DataModel dataModel, GroupInfo groupInfo) {
        DataModel sorted = RowOffsetDataModel.create(dataModel, GroupUtils.getRowOffsetBySortAsc(dataModel, groupInfo));
        // Holds the sorted position at which each group begins, in ascending order.
        int[] starts = GroupUtils.getConvergeIndexByGroupSortedDataModel(sorted, groupInfo);
        int columnSize = dataModel.getColumnSize();
        Object[][] rows = new Object[starts.length][];
        for (int group = 0; group < starts.length; group++) {
            int start = starts[group];
            // A group runs up to the next start, or to the last row. For example, starts {0, 3, 5}
            // over 7 rows give groups [0,3), [3,5) and [5,7).
            int end = group + 1 < starts.length ? starts[group + 1] : sorted.getRowSize();
            Object[] row = new Object[columnSize];
            for (int i = 0; i < groupInfo.getGroupSize(); i++) {
                int column = groupInfo.getGroupCol(i);
                // After sorting, every row of the group shares this value, so the first row is
                // enough.
                row[column] = sorted.getObject(start, column);
            }
            for (int i = 0; i < groupInfo.getSummarySize(); i++) {
                int column = groupInfo.getSummaryCol(i);
                // A new builder is taken for each group and each summary column, so totals do not
                // carry over from one group to the next.
                SummaryBuilder builder = groupInfo.getOperation(i).getSummaryBuilder();
                for (int r = start; r < end; r++) {
                    // Keeps the builder that addElement returns, since the interface lets it
                    // return a different instance.
                    builder = builder.addElement(new DataModelPointSummaryObject(sorted, r, column));
                }
                row[column] = builder.getObject();
            }
            rows[group] = row;
        }
        return new ObjectDataModel(rows);
    }
}
