/*
 * Concatenates a left frame and one or more right frames without copying rows, under a schema
 * built from the union metadata's total columns and types. init fetches every input from its
 * supplier and builds that schema. unionAll then chains UnionDataFrame pairs: left with the first
 * right frame, then each later right frame placed under the previous result. Each pair carries
 * per-side column offsets from union columns to source columns. When tagging is on, it also
 * carries a tag value per side for an extra Double tag column.
 */
package com.solberix.spider.impl.fast.optimizedoperators;

import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.model.DataModel;
import com.solberix.constant.Type;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.impl.operator.union.UnionEtlMeta;
import com.solberix.mem.model.SizeOfEstimator;
import com.solberix.spider.etl.utils.RowStreamUtils;
import com.solberix.spider.impl.fast.datamodel.DataFrame;
import com.solberix.spider.impl.fast.datamodel.Schema;
import com.solberix.spider.impl.fast.datamodel.SpiderDataFrame;
import com.solberix.spider.impl.fast.datamodel.SpiderSchema;
import com.solberix.spider.impl.fast.datamodel.UnionDataFrame;
import com.solberix.utils.ArrayUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public class OptimizedUnionAllNewMemOperator extends AbstractOptimizedMemOperator {

    private UnionEtlMeta memUnionInfo;
    private DataFrame leftDataFrame;
    private List<DataFrame> rightDataFrames;
    private List<Supplier<DataFrame>> rightDataFrameSuppliers;
    private Schema unionSchema;
    private int rowSize;

    public OptimizedUnionAllNewMemOperator(UnionEtlMeta memUnionInfo, Supplier<DataFrame> supplier, List<Supplier<DataFrame>> rightDataFrames) {
        super(supplier);
        this.memUnionInfo = memUnionInfo;
        this.rightDataFrameSuppliers = rightDataFrames;
    }

    @Override
    protected DataFrame reConstructSchema(final DataModel dataModel) {
        // Wraps a plain data model in the union schema.
        return new SpiderDataFrame(dataModel, unionSchema);
    }

    private void initUnionInfo() {
        leftDataFrame = supplier.get();
        rightDataFrames = rightDataFrameSuppliers.stream().map(Supplier::get).collect(Collectors.toList());
        initRowSize();
        initResultSchema();
    }


    private void initRowSize() {
        rowSize = leftDataFrame.getRowSize();
        // rowSize ends as the sum of the left row count and every right row count.
        rightDataFrames.forEach(spiderDataFrame -> rowSize += spiderDataFrame.getRowSize());
    }

    private void initResultSchema() {
        String[] totalColumns = memUnionInfo.getTotalColumns();
        Type[] totalTypes = memUnionInfo.getTotalTypes();
        // The tag column name is derived from the total column names, and only when tagging is on.
        String tagName = memUnionInfo.isTagged() ? RowStreamUtils.getTagName(memUnionInfo.getTotalColumns()) : null;
        List<Projection> projectionList = IntStream.range(0, totalColumns.length)
                .mapToObj(i -> BaseProjections.field(totalColumns[i], totalTypes[i]))
                .collect(Collectors.toList());
        if (memUnionInfo.isTagged()) {
            // Appended last, so the tag column is always the final union column;
            // getDataFrameOffset depends on that position.
            projectionList.add(new FieldProjection(tagName, Type.Double));
        }
        unionSchema = SpiderSchema.createSchema(projectionList);
    }

    private int[] getDataFrameOffset(Schema schema, String[] fields) {
        // One slot per union column. Slot i holds the source schema index of fields[i], and slots
        // past fields.length keep 0 unless replaced below.
        int[] offset = new int[unionSchema.getAllProjections().size()];
        for (int i = 0; i < fields.length; i++) {
            offset[i] = schema.index(fields[i]);
        }
        if (memUnionInfo.isTagged()) {
            // The tag column has no source column, so its slot gets -2 instead of a schema index.
            offset[offset.length - 1] = -2;
        }
        return offset;
    }

    private int[] getWholeOffset() {
        // An identity mapping 0..n-1, used for a previous union result whose columns already
        // follow the union schema.
        return ArrayUtils.createIncreaseValues(unionSchema.getAllProjections().size());
    }


    protected DataFrame unionAll() {
        List<DataFrame> unionDataFrames = new ArrayList<DataFrame>();
        // This needs at least one right frame: get(0) on an empty list throws
        // IndexOutOfBoundsException.
        int[][] tmpOffset = initColumnOffset(getDataFrameOffset(leftDataFrame.getSchema(), memUnionInfo.getLeftColumns()), getDataFrameOffset(rightDataFrames.get(0).getSchema(), memUnionInfo.getRightColumns()[0]));
        DataFrame[] tmpDataFrames = initDataFrames(leftDataFrame, rightDataFrames.get(0));
        unionDataFrames.add(constructUnionDataFrame(tmpDataFrames, tmpOffset, new int[]{0, 1}));
        for (int i = 1; i < rightDataFrames.size(); i++) {
            // The previous union result becomes the upper side. Three right frames therefore give
            // ((left, R0), R1), R2, with tag index pairs {0,1}, {1,2} and {2,3}.
            tmpDataFrames = initDataFrames(unionDataFrames.get(0), rightDataFrames.get(i));
            tmpOffset = initColumnOffset(getWholeOffset(), getDataFrameOffset(rightDataFrames.get(i).getSchema(), memUnionInfo.getRightColumns()[i]));
            // The list never holds more than one frame, because the old result is removed once it
            // is wrapped in the next pair.
            unionDataFrames.remove(0);
            unionDataFrames.add(constructUnionDataFrame(tmpDataFrames, tmpOffset, new int[]{i, i + 1}));
        }
        return unionDataFrames.get(0);
    }

    private DataFrame[] initDataFrames(DataFrame up, DataFrame down) {
        DataFrame[] dataFrames = new DataFrame[2];
        dataFrames[0] = up;
        dataFrames[1] = down;
        return dataFrames;
    }


    private int[][] initColumnOffset(int[] upOffset, int[] downOffset) {
        int[][] tmpOffset = new int[2][];
        tmpOffset[0] = upOffset;
        tmpOffset[1] = downOffset;
        return tmpOffset;
    }

    private UnionDataFrame constructUnionDataFrame(DataFrame[] dataFrames, int[][] offsets, int[] taggedIndexes) {
        // Stays two nulls when tagging is off. Tag index 0 belongs to the left frame and index k+1
        // to right frame k.
        Double[] tagValues = new Double[2];

        if (memUnionInfo.isTagged()) {
            tagValues[0] = memUnionInfo.getTagValues(taggedIndexes[0]);
            tagValues[1] = memUnionInfo.getTagValues(taggedIndexes[1]);
        }
        return new UnionDataFrame(unionSchema, dataFrames, offsets, tagValues);
    }

    @Override
    protected void init() {
        initUnionInfo();
    }

    @Override
    public DataFrame doOperate() {
        return unionAll();
    }

    @Override
    public void calBaseMemUnitCost() {
        // The base cost is the estimated size of every input. It reads fields set in init, so init
        // must run first.
        memUnitBase += SizeOfEstimator.sizeOf(leftDataFrame).value();
        for (DataFrame rightDataFrame : rightDataFrames) {
            memUnitBase += SizeOfEstimator.sizeOf(rightDataFrame).value();
        }
    }
}
