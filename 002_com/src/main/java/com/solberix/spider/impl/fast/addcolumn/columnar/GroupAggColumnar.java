/*
 * Computes an aggregate per group and writes it back to every row of that group. getColumn
 * resolves the target projection and allocates an empty column of the output type, sized to the
 * frame. It then splits the rows into groups by the field's group columns. For each group, it
 * aggregates only that group's rows and copies the result into the matching positions.
 */
package com.solberix.spider.impl.fast.addcolumn.columnar;

import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.data.columnar.BaseColumnar;
import com.solberix.constant.Type;
import com.solberix.spider.etl.meta.analysisfunction.SumInGroupField;
import com.solberix.spider.impl.fast.datamodel.DataFrame;
import com.solberix.spider.impl.fast.info.AddColumnInfo;
import com.solberix.spider.impl.fast.utils.AddColumnUtils;
import com.solberix.spider.impl.fast.utils.GroupIndexUtils;
import com.solberix.spider.impl.fast.utils.RowIndex;

import java.util.List;
import java.util.function.Supplier;

public class GroupAggColumnar extends AbsAggColumn {
    private SumInGroupField field;
    private Projection baseProjection;

    public GroupAggColumnar(Supplier<DataFrame> dataFrameSupplier, SumInGroupField field, AddColumnInfo addColumnInfo) {
        super(dataFrameSupplier, addColumnInfo);
        this.field = field;
    }

    private void initBaseProjection(DataFrame dataFrame, String colName) {
        int index = dataFrame.getSchema().index(colName);
        baseProjection = dataFrame.getSchema().getAllProjections().get(index);
    }

    @Override
    public BaseColumnar getColumn() {
        DataFrame dataFrame = dataFrameSupplier.get();
        Type addColType = columnInfo.getAddColType();
        // Must precede the loop, which reads baseProjection for every group.
        this.initBaseProjection(dataFrame, field.getTargetField());
        BaseColumnar result = AddColumnUtils.createEmptyColumnarWithSize(dataFrame.getRowSize(), addColType);
        List<RowIndex> groups = GroupIndexUtils.createGroupIndexList(dataFrame, field.getGroupFieldList());
        for (RowIndex group : groups) {
            int[] groupRow = group.toArray();
            BaseColumnar object = AddColumnUtils.getAggColumn(dataFrame, field.getSumType(), baseProjection, groupRow, columnInfo.getAddColType());
            // Example: groups [0, 2] and [1] give two aggregates; setColumnar places the first at
            // rows 0 and 2 and the second at row 1.
            AddColumnUtils.setColumnar(addColType, result, object, groupRow);
        }
        return result;
    }
}
