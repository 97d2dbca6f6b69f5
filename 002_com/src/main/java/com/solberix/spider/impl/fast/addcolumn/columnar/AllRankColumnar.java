/*
 * Ranks every row of the frame on one target field and returns the ranks as an int column.
 * getColumn first resolves the field's schema index and projection into fields. It then passes
 * them, with rows built from the full row count, to the inherited rank helper.
 */
package com.solberix.spider.impl.fast.addcolumn.columnar;

import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.data.columnar.BaseColumnar;
import com.solberix.base.list.IntList;
import com.solberix.impl.data.columnar.IntColumnar;
import com.solberix.spider.etl.meta.analysisfunction.RankInAllField;
import com.solberix.spider.impl.fast.datamodel.DataFrame;
import com.solberix.spider.impl.fast.info.AddColumnInfo;
import com.solberix.utils.CommonUtils;

import java.util.function.Supplier;

public class AllRankColumnar extends AbsRankColumn {
    private int index;
    private RankInAllField field;
    private Projection baseProjection;

    public AllRankColumnar(Supplier<DataFrame> dataFrameSupplier, RankInAllField field, AddColumnInfo columnInfo) {
        super(dataFrameSupplier, columnInfo);
        this.field = field;
    }

    /**
     * Must run before rank in getColumn, because rank reads index and baseProjection's type. Both
     * fields are refreshed on each call.
     */
    private void initBaseProjection(DataFrame dataFrame, String colName) {
        index = dataFrame.getSchema().index(colName);
        baseProjection = dataFrame.getSchema().getAllProjections().get(index);
    }

    @Override
    public BaseColumnar getColumn() {
        DataFrame dataFrame = dataFrameSupplier.get();
        initBaseProjection(dataFrame, field.getTargetField());
        return IntColumnar.create(IntList.asList(rank(dataFrame, CommonUtils.initPrimitiveIndexArray(dataFrame.getRowSize()), field.getRankType(), index, baseProjection.getType())));
    }
}
