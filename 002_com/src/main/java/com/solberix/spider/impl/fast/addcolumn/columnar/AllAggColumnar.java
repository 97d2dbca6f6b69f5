/*
 * Builds an aggregate column over the whole frame. getColumn fetches the frame, looks up the
 * target field's projection by its schema index, and hands AddColumnUtils.getAggColumn the
 * configured sum type and output type. The row indexes it passes are built from the frame's full
 * row count, rather than from a single group's rows as in GroupAggColumnar.
 */
package com.solberix.spider.impl.fast.addcolumn.columnar;

import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.data.columnar.BaseColumnar;
import com.solberix.spider.etl.meta.analysisfunction.SumInAllField;
import com.solberix.spider.impl.fast.datamodel.DataFrame;
import com.solberix.spider.impl.fast.info.AddColumnInfo;
import com.solberix.spider.impl.fast.utils.AddColumnUtils;
import com.solberix.utils.CommonUtils;

import java.util.function.Supplier;

public class AllAggColumnar extends AbsAggColumn {
    private SumInAllField field;

    public AllAggColumnar(Supplier<DataFrame> dataFrameSupplier, SumInAllField field, AddColumnInfo addColumnInfo) {
        super(dataFrameSupplier, addColumnInfo);
        this.field = field;
    }

    @Override
    public BaseColumnar getColumn() {
        DataFrame dataFrame = dataFrameSupplier.get();
        Projection baseProjection = dataFrame.getSchema().getAllProjections().get(dataFrame.getSchema().index(field.getTargetField()));
        return AddColumnUtils.getAggColumn(dataFrame, field.getSumType(), baseProjection, CommonUtils.initPrimitiveIndexArray(dataFrame.getRowSize()), columnInfo.getAddColType());
    }
}
