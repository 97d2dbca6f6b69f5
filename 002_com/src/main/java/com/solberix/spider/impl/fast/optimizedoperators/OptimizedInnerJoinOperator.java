/*
 * Computes an inner join between a left data frame from the main supplier and a right data frame
 * from a second supplier. The result is a join data frame that holds pairs of row positions rather
 * than copied values. init must run before checkBeforeCalculate and doOperate: it fetches the
 * right frame and installs the default checker, and initJoinSchema then fetches the left frame and
 * maps each output column to a source frame and a column position. doOperate groups the right rows
 * by join key and probes that map with each left row, checking the restriction against the running
 * output row count. Subclasses reuse the column mapping, the counters and the index helpers.
 */
package com.solberix.spider.impl.fast.optimizedoperators;

import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.model.DataModel;
import com.solberix.impl.operator.join.JoinColumnInfo;
import com.solberix.impl.operator.join.MultiJoinInfo;
import com.solberix.mem.model.SizeOfEstimator;
import com.solberix.spider.impl.fast.datamodel.DataFrame;
import com.solberix.spider.impl.fast.datamodel.Schema;
import com.solberix.spider.impl.fast.datamodel.SpiderSchema;
import com.solberix.spider.impl.fast.datamodel.index.IndexRatio;
import com.solberix.spider.impl.fast.datamodel.join.InnerJoinDataFrame;
import com.solberix.spider.impl.fast.info.GroupKey;
import com.solberix.spider.impl.fast.info.MemJoinInfo;
import com.solberix.spider.impl.fast.info.SpiderGroupKey;
import com.solberix.spider.impl.fast.optimizedoperators.unit.Checkers;
import com.solberix.spider.impl.fast.utils.ColumnIndex;
import com.solberix.spider.impl.fast.utils.GroupIndexUtils;
import com.solberix.spider.impl.fast.utils.IntListColumnIndex;
import com.solberix.spider.impl.fast.utils.ListRowIndex;
import com.solberix.spider.impl.fast.utils.RowIndex;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

public class OptimizedInnerJoinOperator extends AbstractOptimizedMemOperator implements MemUnitCaculator {
    /**
     * Slots in the DataFrame array given to the result builder: the left frame is slot 0 and the
     * right frame is slot 1, and indexOffset stores one of these per output column.
     */
    protected final int LEFT_DATAFRAME_NIDEX = 0;
    protected final int RIGHT_DATAFRAME_NIDEX = 1;
    /**
     * Row position written for the side that has no matching row when an outer-join subclass emits
     * an unmatched row.
     */
    protected final int NOT_FOUND = -1;
    /**
     * Per-row cost passed to restrict: two index entries per output row (a left and a right
     * position), each weighted by the int index ratio.
     */
    protected final int ROW_INDEX_UNIT = 2 * IndexRatio.INT.getIndexRatio();

    protected DataFrame leftDataFrame;
    protected MemJoinInfo memJoinInfo;
    protected DataFrame rightDataFrame;
    protected Supplier<DataFrame> rightDataFrameSupplier;
    protected Schema leftSchema;
    protected Schema rightSchema;
    protected Schema resultSchema;
    /**
     * columnOffset[i] is the position of output column i inside its source frame, and
     * indexOffset[i] is that frame's slot (0 or 1); both arrays follow the order of totalColumns.
     */
    int[] columnOffset;
    int[] indexOffset;
    protected JoinColumnInfo[] totalColumns;
    /**
     * Running count of output rows, only ever increased; it is the row count checked by restrict
     * and becomes the row size of the result.
     */
    protected int currentJoinRow = 0;

    public OptimizedInnerJoinOperator(Supplier<DataFrame> supplier, MemJoinInfo memJoinInfo, Supplier<DataFrame> rightDataFrame) {
        super(supplier);
        this.memJoinInfo = memJoinInfo;
        this.rightDataFrameSupplier = rightDataFrame;
    }

    /**
     * Reads rightDataFrame's schema, so the right frame must already be set, which init does
     * first. For each entry of totalColumns it looks up the origin column in the left or right
     * schema according to isLeft, and adds a field named after the joined column, so the result
     * schema keeps totalColumns order. Example: totalColumns [left a, right b] with a right schema
     * [x, b] gives columnOffset [position of a in left, 1] and indexOffset [0, 1].
     */
    protected void initJoinSchema() {
        leftDataFrame = supplier.get();
        leftSchema = leftDataFrame.getSchema();
        rightSchema = rightDataFrame.getSchema();
        MultiJoinInfo multiJoinInfo = memJoinInfo.getMultiJoinInfo();
        totalColumns = multiJoinInfo.getTotalColumns();
        List<Projection> resultProjections = new ArrayList<>();
        columnOffset = new int[totalColumns.length];
        indexOffset = new int[totalColumns.length];
        for (int columnInfoIndex = 0; columnInfoIndex < totalColumns.length; columnInfoIndex++) {
            String originColumn = totalColumns[columnInfoIndex].getOriginColumn();
            String joinedColumn = totalColumns[columnInfoIndex].getJoinedColumn();
            // 拿到左列表和右列表的columnOffset,left对应的是left的，right对应的是right的
            if (totalColumns[columnInfoIndex].isLeft()) {
                columnOffset[columnInfoIndex] = leftSchema.index(originColumn);
                resultProjections.add(BaseProjections.field(joinedColumn, totalColumns[columnInfoIndex].getType()));
                indexOffset[columnInfoIndex] = LEFT_DATAFRAME_NIDEX;
            } else {
                columnOffset[columnInfoIndex] = rightSchema.index(originColumn);
                resultProjections.add(BaseProjections.field(joinedColumn, totalColumns[columnInfoIndex].getType()));
                indexOffset[columnInfoIndex] = RIGHT_DATAFRAME_NIDEX;
            }
        }
        resultSchema = SpiderSchema.createSchema(resultProjections);
    }

    @Override
    public void calBaseMemUnitCost() {
        // Adds the estimated sizes of both frames to memUnitBase with +=, so the total builds on
        // whatever base value is already there.
        memUnitBase += SizeOfEstimator.sizeOf(leftDataFrame).value();
        memUnitBase += SizeOfEstimator.sizeOf(rightDataFrame).value();
    }

    @Override
    protected void checkBeforeCalculate() {
        // Checks both frames' dimensions with no memory cost first, then checks again once
        // calBaseMemUnitCost has added the frame sizes to memUnitBase.
        restriction.restrict(leftDataFrame.getRowSize(), leftDataFrame.getColumnSize(), 0, 0L);
        restriction.restrict(rightDataFrame.getRowSize(), leftDataFrame.getColumnSize(), 0, 0L);
        calBaseMemUnitCost();
        restriction.restrict(rightDataFrame.getRowSize(), leftDataFrame.getColumnSize(), 0, memUnitBase);
    }

    @Override
    protected DataFrame reConstructSchema(DataModel dataModel) {
        // Returns null; the joined frame is produced by doOperate.
        return null;
    }

    @Override
    protected void init() {
        // The right frame and the checker are set before initJoinSchema, which reads the right
        // schema, and before any later restrict call.
        rightDataFrame = rightDataFrameSupplier.get();
        setRestriction(Checkers.defaultChecker());
        initJoinSchema();
    }

    @Override
    public DataFrame doOperate() {
        return createInnerJoinDataFrame();
    }

    /**
     * 按左表每行的连接键在右表分组中查找匹配行，只保留有匹配的组合
     */
    private DataFrame createInnerJoinDataFrame() {
        // Both lists start with a capacity of the left row count and grow as pairs are appended;
        // entries at the same position in the two lists form one output row.
        ListRowIndex leftRowList = new ListRowIndex(leftDataFrame.getRowSize());
        ListRowIndex rightRowList = new ListRowIndex(leftDataFrame.getRowSize());
        // Maps each distinct combination of right join-column values to the positions of the right
        // rows that have it, built under a memory check.
        Map<GroupKey, RowIndex> rightGroupMap = GroupIndexUtils.createGroupMapWithMemoryRestrict(rightDataFrame, Arrays.asList(memJoinInfo.getMultiJoinInfo().getRightColumns()));
        // 在这个名字下面的是left
        String[] leftJoinColumns = memJoinInfo.getMultiJoinInfo().getLeftColumns();
        // Positions of the left join columns in the left schema, handed to the result frame as its
        // joined-key index.
        ColumnIndex joinedKeys = new IntListColumnIndex(leftJoinColumns.length);
        Arrays.stream(leftJoinColumns).forEach(joinKey -> joinedKeys.add(leftSchema.index(joinKey)));
        int[] groupProjectionsIndex = GroupIndexUtils.getGroupProjectionIndexInSchema(leftDataFrame.getSchema(), Arrays.asList(leftJoinColumns));
        for (int leftRowIndex = 0; leftRowIndex < leftDataFrame.getRowSize(); leftRowIndex++) {
            // leftDataFrame是底层的dataFrame，读它的时候也是按照它的index去读
            GroupKey joinKey = new SpiderGroupKey(leftJoinColumns.length);
            for (int i = 0; i < leftJoinColumns.length; i++) {
                // 这个groupProjectionsIndex是原生schema对应的index
                joinKey.addKeyElement(leftDataFrame.getObject(leftRowIndex, groupProjectionsIndex[i]));
            }
            RowIndex rightRows = rightGroupMap.get(joinKey);
            // A key that reports isNull never joins, even when the map has an entry for it, and
            // left rows with no match add nothing. Example: a left row r whose key matches right
            // rows 2 and 7 adds 2 to currentJoinRow and appends the pairs (r,2) and (r,7).
            if (!joinKey.isNull() && rightRows != null) {
                currentJoinRow += rightRows.size();
                // The limit is checked against the new total before the pairs are appended.
                restriction.restrict(currentJoinRow, columnOffset.length, ROW_INDEX_UNIT, memUnitBase);
                initIndex(leftRowList, rightRowList, leftRowIndex, rightRows);
            }
        }
        // The result points at both frames through the two pair arrays; its row size,
        // currentJoinRow, equals the length of each list.
        return new InnerJoinDataFrame.JoinDataFrameBuilder()
                .setDataFrames(new DataFrame[]{leftDataFrame, rightDataFrame})
                .setColumnOffset(columnOffset)
                .setIndexs(new int[][]{leftRowList.toArray(), rightRowList.toArray()})
                .setJoinSchema(resultSchema)
                .setRowSize(currentJoinRow)
                .setIndexOffset(indexOffset)
                .setJoinedKeyIndex(joinedKeys)
                .build();
    }

    /**
     * Appends one pair for each entry of rightRows, in the order rightRows holds them, repeating
     * the same left row position each time.
     */
    protected void initIndex(ListRowIndex leftIndex, ListRowIndex rightIndex, int leftRowIndex, RowIndex rightRows) {
        for (int joinRows = 0; joinRows < rightRows.size(); joinRows++) {
            leftIndex.add(leftRowIndex);
            rightIndex.add(rightRows.get(joinRows));
        }
    }

    /**
     * Records a right row that has no left partner by writing NOT_FOUND on the left side; the
     * inner join itself never calls this.
     */
    protected void initLeftIndexNull(ListRowIndex leftIndex, ListRowIndex rightIndex, int rightRowIndex) {
        leftIndex.add(NOT_FOUND);
        rightIndex.add(rightRowIndex);
    }
}
