/*
 * Builds a running (cumulative) column over the whole frame, without grouping.
 */
package com.solberix.spider.impl.fast.addcolumn.columnar;

import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.data.columnar.BaseColumnar;
import com.solberix.spider.etl.meta.analysisfunction.CumulativeInAllField;
import com.solberix.spider.impl.fast.datamodel.DataFrame;
import com.solberix.spider.impl.fast.info.AddColumnInfo;
import com.solberix.spider.impl.fast.utils.AddColumnUtils;
import com.solberix.utils.CommonUtils;

import java.util.function.Supplier;

public class AllCumulativeColumnar extends AbsCumulativeColumn {
    private CumulativeInAllField field;

    public AllCumulativeColumnar(Supplier<DataFrame> dataFrameSupplier, CumulativeInAllField field, AddColumnInfo addColumnInfo) {
        super(dataFrameSupplier, addColumnInfo);
        this.field = field;
    }

    @Override
    public BaseColumnar getColumn() {
        DataFrame dataFrame = dataFrameSupplier.get();
        // The frame is fetched once per call, and the target field's projection is found by its
        // schema index. Row indexes built from the full row count stand where the grouped variant
        // would pass a group. The output type comes first in this call, unlike in getAggColumn.
        return AddColumnUtils.getCumulateColumn(columnInfo.getAddColType(), dataFrame,
                dataFrame.getSchema().getAllProjections().get(dataFrame.getSchema().index(field.getTargetField())),
                CommonUtils.initPrimitiveIndexArray(dataFrame.getRowSize()));
    }

}
