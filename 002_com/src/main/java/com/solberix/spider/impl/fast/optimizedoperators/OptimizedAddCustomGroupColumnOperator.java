/*
 * Adds a custom-group column by expanding each input row into as many rows as the custom group
 * column reports for that row's value in the target field. init reads the input once and fixes the
 * target column index and the new column's index. doOperate first builds a view whose extra last
 * column repeats the target column. It checks the memory restriction before and after sizing the
 * expansion, then fills two parallel arrays that give, for each output row, its source row and its
 * position inside that row's group. reConstructSchema then retypes the added column as String.
 */
package com.solberix.spider.impl.fast.optimizedoperators;

import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.group.CustomGroupColumn;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.model.DataModel;
import com.solberix.constant.Type;
import com.solberix.impl.operator.addcolumn.AddCustomGroupColumnInfo;
import com.solberix.mem.model.SizeOfEstimator;
import com.solberix.spider.impl.fast.datamodel.DataFrame;
import com.solberix.spider.impl.fast.datamodel.DynamicColumnDataFrame;
import com.solberix.spider.impl.fast.datamodel.Schema;
import com.solberix.spider.impl.fast.datamodel.SpiderDataFrame;
import com.solberix.spider.impl.fast.datamodel.SpiderSchema;
import com.solberix.spider.impl.fast.datamodel.addcolumn.AddCustomGroupDataFrame;
import com.solberix.spider.impl.fast.datamodel.index.IndexRatio;
import com.solberix.utils.ArrayUtils;

import java.util.List;
import java.util.function.Supplier;

public class OptimizedAddCustomGroupColumnOperator extends AbstractOptimizedMemOperator {

    private final AddCustomGroupColumnInfo customGroupColumnInfo;
    private final String addColumnName;

    private DataFrame dataFrame;
    private DynamicColumnDataFrame customGroupDataFrame;
    private int targetIndex;
    private int customIndex;

    /**
     * Per-row index ratio for int indexes, passed to each restriction check in doOperate.
     */
    private int indexRatio;


    public OptimizedAddCustomGroupColumnOperator(Supplier<DataFrame> supplier, AddCustomGroupColumnInfo customGroupColumnInfo, String addColName) {
        super(supplier);
        this.customGroupColumnInfo = customGroupColumnInfo;
        this.addColumnName = addColName;
    }

    @Override
    protected void init() {
        dataFrame = supplier.get();
        // Position in the input schema of the field the custom grouping reads its values from.
        targetIndex = dataFrame.getSchema().index(customGroupColumnInfo.getFieldName());
        // Equal to the input column count, so the added column is the one appended last; for
        // example, 5 input columns put it at index 5.
        customIndex = dataFrame.getColumnSize();
        indexRatio = IndexRatio.INT.getIndexRatio();
    }


    @Override
    public DataFrame doOperate() {
        int columnSize = dataFrame.getColumnSize();
        // The ascending values map each view column to the same input column, for example
        // [0,1,2,x] for three columns. The extra last slot is then pointed at targetIndex, so with
        // target 1 the mapping becomes [0,1,2,1].
        int[] columnOffset = ArrayUtils.createIncreaseValues(0, columnSize + 1);
        columnOffset[columnSize] = targetIndex;
        CustomGroupColumn customGroupColumn = customGroupColumnInfo.getCustomGroupColumn();
        Projection targetProjection = dataFrame.getSchema().getAllProjections().get(columnOffset[columnSize]);
        // The new column takes the target column's type for the view; reConstructSchema later
        // replaces it with String.
        Schema newSchema = dataFrame.getSchema().clone().addProjection(BaseProjections.field(addColumnName, targetProjection.getType()));
        customGroupDataFrame = DynamicColumnDataFrame.create(dataFrame, newSchema, columnOffset);
        int originalRowSize = customGroupDataFrame.getRowSize();
        // First check uses only the original row count, before rowGroupSize is allocated.
        restriction.restrict(originalRowSize, columnSize, indexRatio, memUnitBase);
        //先算两组数据大小:一组是每一个值自然分组大小、一组是一共多少行数据
        int[] rowGroupSize = new int[originalRowSize];
        // Sum of all quantities, which is the output row count; quantities [2,0,3] give 5, and a
        // row with quantity 0 yields no output row.
        int totalRowSize = 0;
        for (int i = 0; i < originalRowSize; i++) {
            int quantity = customGroupColumn.getQuantity(dataFrame.getObject(i, targetIndex));
            rowGroupSize[i] = quantity;
            totalRowSize += quantity;
        }
        // Second check adds the two int arrays of totalRowSize entries each (offset and groupInfo)
        // to the original rows.
        restriction.restrict(originalRowSize + totalRowSize * 2, columnSize, indexRatio, memUnitBase);
        //索引:用于记录每一行数据属于原来的哪一行
        //求动态行数据
        int[] offset = new int[totalRowSize];
        //求动态行自然分组的分组信息
        int[] groupInfo = new int[totalRowSize];
        int index = 0;
        //为了效率，直接填充数据
        for (int i = 0; i < rowGroupSize.length; i++) {
            int groupSize = rowGroupSize[i];
            for (int j = 0; j < groupSize; j++) {
                offset[index] = i;
                groupInfo[index] = j;
                index++;
            }
        }

        return reConstructSchema(new AddCustomGroupDataFrame.Builder().setCustomGroupColumn(customGroupColumn)
                .setDelegate(customGroupDataFrame).setGroupInfo(groupInfo).setOffset(offset).setCustomIndex(customIndex).build());
    }

    @Override
    public DataFrame reConstructSchema(DataModel dataModel) {
        // Reads customGroupDataFrame, which doOperate sets, so this must run after the view is
        // built; name and alias are kept and only the type changes to String.
        List<Projection> allProjections = customGroupDataFrame.getSchema().clone().getAllProjections();
        allProjections.set(customIndex,BaseProjections.field(allProjections.get(customIndex).getName(),
                Type.String, allProjections.get(customIndex).getAlias()));
        return new SpiderDataFrame(dataModel, SpiderSchema.createSchema(allProjections));
    }

    @Override
    public void calBaseMemUnitCost() {
        // Base cost is the estimated size of the input frame plus one UNIT index ratio per input
        // row.
        memUnitBase += SizeOfEstimator.sizeOf(dataFrame).value();
        memUnitBase += dataFrame.getRowSize() * IndexRatio.UNIT.getIndexRatio();
    }

    @Override
    protected void checkBeforeCalculate() {
        calBaseMemUnitCost();
        // Index ratio 0 checks the base cost alone before any calculation starts.
        restriction.restrict(dataFrame.getRowSize(), dataFrame.getColumnSize(), 0, memUnitBase);
    }
}
