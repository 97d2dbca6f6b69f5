/*
 * Builds a per-group running column, with the output type choosing the AddColumnUtils routine.
 * Unlike the grouped aggregate and rank suppliers, grouping happens inside those routines. They
 * receive the group field list and the target projection resolved just before.
 */
package com.solberix.spider.impl.fast.addcolumn.columnar;

import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.data.columnar.BaseColumnar;
import com.solberix.exception.DSUnsupportedException;
import com.solberix.spider.etl.meta.analysisfunction.CumulativeInGroupField;
import com.solberix.spider.impl.fast.datamodel.DataFrame;
import com.solberix.spider.impl.fast.info.AddColumnInfo;
import com.solberix.spider.impl.fast.utils.AddColumnUtils;

import java.util.function.Supplier;

public class GroupCumulativeColumnar extends AbsCumulativeColumn {
    private CumulativeInGroupField field;
    /**
     * Holds the same object that the constructor also passes to AbsColumn as columnInfo.
     */
    private AddColumnInfo addColumnInfo;
    private Projection baseProjection;

    public GroupCumulativeColumnar(Supplier<DataFrame> dataFrameSupplier, CumulativeInGroupField field, AddColumnInfo addColumnInfo) {
        super(dataFrameSupplier, addColumnInfo);
        this.addColumnInfo = addColumnInfo;
        this.field = field;
    }

    private void initBaseProjection(DataFrame dataFrame, String colName) {
        int index = dataFrame.getSchema().index(colName);
        baseProjection = dataFrame.getSchema().getAllProjections().get(index);
    }

    @Override
    public BaseColumnar getColumn() {
        DataFrame dataFrame = dataFrameSupplier.get();
        initBaseProjection(dataFrame, field.getTargetField());
        // Only Int, Long, Float and Double outputs are handled, and any other type throws
        // DSUnsupportedException. A configuration with another output type therefore fails when
        // the column is built, not when the supplier is created.
        switch (addColumnInfo.getAddColType()) {
            case Int:
                return AddColumnUtils.createGroupCumulativeIntColumnar(dataFrame, field.getGroupFieldList(), baseProjection);
            case Long:
                return AddColumnUtils.createGroupCumulativeLongColumnar(dataFrame, field.getGroupFieldList(), baseProjection);
            case Float:
                return AddColumnUtils.createGroupCumulativeFloatColumnar(dataFrame, field.getGroupFieldList(), baseProjection);
            case Double:
                return AddColumnUtils.createGroupCumulativeDoubleColumnar(dataFrame, field.getGroupFieldList(), baseProjection);
            default:
                throw new DSUnsupportedException(addColumnInfo.getAddColType().toString() + " not support cumulative");
        }
    }
}
