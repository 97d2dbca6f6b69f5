/*
 * Ranks rows within each group on a target field and assembles the ranks into one int column for
 * the whole frame. getColumn resolves the field's index and projection and allocates an empty int
 * column sized to the frame. It then splits the rows by the group columns, ranks each group on its
 * own, and writes those ranks back at the group's row positions.
 */
package com.solberix.spider.impl.fast.addcolumn.columnar;

import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.data.columnar.BaseColumnar;
import com.solberix.base.list.IntList;
import com.solberix.constant.Type;
import com.solberix.impl.data.columnar.IntColumnar;
import com.solberix.spider.etl.meta.analysisfunction.RankInGroupField;
import com.solberix.spider.impl.fast.datamodel.DataFrame;
import com.solberix.spider.impl.fast.info.AddColumnInfo;
import com.solberix.spider.impl.fast.utils.AddColumnUtils;
import com.solberix.spider.impl.fast.utils.GroupIndexUtils;
import com.solberix.spider.impl.fast.utils.RowIndex;

import java.util.List;
import java.util.function.Supplier;

public class GroupRankColumnar extends AbsRankColumn {
    private int index;
    private RankInGroupField field;
    private Projection baseProjection;

    public GroupRankColumnar(Supplier<DataFrame> dataFrameSupplier, RankInGroupField field, AddColumnInfo addColumnInfo) {
        super(dataFrameSupplier, addColumnInfo);
        this.field = field;
    }

    private void initBaseProjection(DataFrame dataFrame, String colName) {
        index = dataFrame.getSchema().index(colName);
        baseProjection = dataFrame.getSchema().getAllProjections().get(index);
    }

    @Override
    public BaseColumnar getColumn() {
        DataFrame dataFrame = dataFrameSupplier.get();
        this.initBaseProjection(dataFrame, field.getTargetField());
        Type addColType = columnInfo.getAddColType();
        IntColumnar result = IntColumnar.empty(dataFrame.getRowSize());
        List<RowIndex> groups = GroupIndexUtils.createGroupIndexList(dataFrame, field.getGroupFieldList());
        for (RowIndex group : groups) {
            int[] groupRow = group.toArray();
            // Ranks restart in every group, because rank only sees groupRow. For group [4, 7, 9],
            // it returns three ranks indexed by position within the group, which setColumnar then
            // places at rows 4, 7 and 9.
            int[] rank = rank(dataFrame, groupRow, field.getRankType(), index, baseProjection.getType());
            AddColumnUtils.setColumnar(addColType, result, IntColumnar.create(IntList.asList(rank)), groupRow);
        }
        return result;
    }
}
