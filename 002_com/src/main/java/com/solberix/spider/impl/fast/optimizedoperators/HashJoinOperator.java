/*
 * Performs an in-memory equi-join of two data frames. It hashes the join-key rows of the smaller
 * frame and probes that map with each row of the larger one. Matched row positions are collected
 * in two parallel row-index lists, which the subclass's dataFrame method turns into the result.
 * init fetches the right frame, switches to the join restriction and builds the output schema; the
 * inherited operate then runs the size checks and doOperate. Unmatched and unused rows go to
 * overridable hooks that do nothing here, and memory limits are rechecked as joined rows
 * accumulate.
 */
package com.solberix.spider.impl.fast.optimizedoperators;

import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.model.DataModel;
import com.solberix.api.operator.type.DefaultETLType;
import com.solberix.base.roaringbitmap.RoaringBitmap;
import com.solberix.impl.operator.join.JoinColumnInfo;
import com.solberix.impl.operator.join.MultiJoinInfo;
import com.solberix.mem.model.SizeOfEstimator;
import com.solberix.spider.impl.fast.datamodel.DataFrame;
import com.solberix.spider.impl.fast.datamodel.Schema;
import com.solberix.spider.impl.fast.datamodel.SpiderSchema;
import com.solberix.spider.impl.fast.datamodel.index.IndexRatio;
import com.solberix.spider.impl.fast.info.GroupKey;
import com.solberix.spider.impl.fast.info.MemJoinInfo;
import com.solberix.spider.impl.fast.info.SpiderGroupKey;
import com.solberix.spider.impl.fast.optimizedoperators.unit.EtlRestrictionFactory;
import com.solberix.spider.impl.fast.utils.ColumnIndex;
import com.solberix.spider.impl.fast.utils.GroupIndexUtils;
import com.solberix.spider.impl.fast.utils.IntListColumnIndex;
import com.solberix.spider.impl.fast.utils.ListRowIndex;
import com.solberix.spider.impl.fast.utils.RowIndex;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Supplier;

public abstract class HashJoinOperator extends AbstractOptimizedMemOperator implements MemUnitCaculator {

    /**
     * Values stored in indexOffset to say which frame an output column reads from. NOT_FOUND fills
     * the missing side of an unmatched row in a row-index list.
     */
    protected static final int LEFT_DATAFRAME_INDEX = 0;
    protected static final int RIGHT_DATAFRAME_INDEX = 1;
    protected static final int NOT_FOUND = -1;
    /**
     * Per-joined-row memory unit passed to the restriction: twice the int index ratio, because
     * each joined row adds one int to each of the two row-index lists.
     */
    protected final int ROW_INDEX_UNIT = 2 * IndexRatio.INT.getIndexRatio();
    /**
     * Default spacing between periodic memory checks while hashing and while detecting repeated
     * keys.
     */
    protected final int RESTRICT_CHECK_GAP = 1_000_000;
    protected DataFrame leftDataFrame;
    protected MemJoinInfo memJoinInfo;
    protected DataFrame rightDataFrame;
    protected Supplier<DataFrame> rightDataFrameSupplier;
    protected Schema leftSchema;
    protected Schema rightSchema;
    protected Schema resultSchema;
    /**
     * Parallel arrays indexed by output column. columnOffset holds the column's position in its
     * source schema, and indexOffset holds LEFT_DATAFRAME_INDEX or RIGHT_DATAFRAME_INDEX to say
     * which frame that schema belongs to.
     */
    int[] columnOffset;
    int[] indexOffset;
    protected JoinColumnInfo[] totalColumns;
    /**
     * Running count of joined rows produced so far, passed to each restriction check as the
     * projected result row count.
     */
    protected int currentJoinRow = 0;
    protected int leftRowSize;
    protected int rightRowSize;

    public HashJoinOperator(Supplier<DataFrame> supplier, MemJoinInfo memJoinInfo, Supplier<DataFrame> rightDataFrame) {
        super(supplier);
        this.memJoinInfo = memJoinInfo;
        this.rightDataFrameSupplier = rightDataFrame;
    }

    /**
     * Must run after rightDataFrame is set, because it reads that frame's size and schema. For
     * each total column, the origin column is looked up in the left or right schema as isLeft
     * says, and the output field takes the joined column name and type. For example, a right-side
     * column with origin amount and joined name amount_r is read from the right schema's amount
     * position and output as amount_r.
     */
    protected void initJoinSchema() {
        leftDataFrame = supplier.get();
        this.leftSchema = leftDataFrame.getSchema();
        this.leftRowSize = leftDataFrame.getRowSize();
        this.rightRowSize = rightDataFrame.getRowSize();
        rightSchema = rightDataFrame.getSchema();
        final MultiJoinInfo multiJoinInfo = memJoinInfo.getMultiJoinInfo();
        this.totalColumns = multiJoinInfo.getTotalColumns();
        List<Projection> resultProjections = new ArrayList<>();
        columnOffset = new int[totalColumns.length];
        indexOffset = new int[totalColumns.length];
        for (int i = 0; i < totalColumns.length; i++) {
            String leftColumn = totalColumns[i].getOriginColumn();
            String rightColumn = totalColumns[i].getJoinedColumn();
            if (totalColumns[i].isLeft()) {
                columnOffset[i] = leftSchema.index(leftColumn);
                resultProjections.add(BaseProjections.field(rightColumn, totalColumns[i].getType()));
                indexOffset[i] = LEFT_DATAFRAME_INDEX;
            } else {
                columnOffset[i] = rightSchema.index(leftColumn);
                resultProjections.add(BaseProjections.field(rightColumn, totalColumns[i].getType()));
                indexOffset[i] = RIGHT_DATAFRAME_INDEX;
            }
        }
        resultSchema = SpiderSchema.createSchema(resultProjections);
    }

    @Override
    public void calBaseMemUnitCost() {
        // Both input frames count toward the base, instead of the parent's single-input estimate,
        // so init must have set both frames first.
        this.memUnitBase += SizeOfEstimator.sizeOf(leftDataFrame).value();
        this.memUnitBase += SizeOfEstimator.sizeOf(rightDataFrame).value();
    }

    @Override
    protected void checkBeforeCalculate() {
        restriction.restrict(leftDataFrame.getRowSize(), leftDataFrame.getColumnSize(), 0, 0L);
        restriction.restrict(rightDataFrame.getRowSize(), leftDataFrame.getColumnSize(), 0, 0L);
        calBaseMemUnitCost();
        restriction.restrict(rightDataFrame.getRowSize(), leftDataFrame.getColumnSize(), 0, memUnitBase);
    }

    @Override
    protected DataFrame reConstructSchema(DataModel dataModel) {
        return null;
    }

    @Override
    protected void init() {
        // The right frame is fetched before initJoinSchema because that method reads its row size
        // and schema.
        this.rightDataFrame = rightDataFrameSupplier.get();
        // Replaces the default restriction with the join-type one before the inherited checks run.
        setRestriction(EtlRestrictionFactory.getOperatorRestriction(DefaultETLType.JOIN));
        initJoinSchema();
    }

    @Override
    public DataFrame doOperate() {
        return createJoinDataFrame();
    }

    private DataFrame createJoinDataFrame() {
        // The smaller frame is hashed and the larger one probed. For example, 100 left rows and
        // 5000 right rows build the map from the left; equal sizes hash the right.
        if (leftRowSize < rightRowSize) {
            return createJoinDataFrameHashLeft();
        }
        return createJoinDataFrameHashRight();
    }

    /**
     * Left rows are probed in order, so output pairs are grouped by left row. A key with a null
     * part, or with no match, goes to handleLeftNull. A match emits one pair per right row and
     * marks those right rows as used.
     */
    protected DataFrame createJoinDataFrameHashRight() {
        ListRowIndex leftRowList = getRowIndex();
        ListRowIndex rightRowList = getRowIndex();
        // Maps each right join key to its row positions, with periodic memory checks while the map
        // is built.
        final Map<GroupKey, RowIndex> rightGroupMap = getGroupMapWithMemoryRestrict(rightDataFrame, memJoinInfo.getMultiJoinInfo().getRightColumns());
        final String[] leftJoinColumns = memJoinInfo.getMultiJoinInfo().getLeftColumns();
        // Key equality needs the i-th left join column to pair with the i-th right column that
        // built the map.
        final int[] groupProjectionsIndex = GroupIndexUtils.getGroupProjectionIndexInSchema(leftDataFrame.getSchema(), Arrays.asList(leftJoinColumns));
        UsedRow rightUsedRow = createRightUsedRow();
        for (int i = 0; i < leftDataFrame.getRowSize(); i++) {
            GroupKey joinKey = new SpiderGroupKey(leftJoinColumns.length);
            for (int j = 0; j < leftJoinColumns.length; j++) {
                joinKey.addKeyElement(leftDataFrame.getObject(i, groupProjectionsIndex[j]));
            }
            RowIndex rightRows = rightGroupMap.get(joinKey);
            if (joinKey.isNull() || rightRows == null) {
                handleLeftNull(leftRowList, rightRowList, i);
            } else {
                // The count is raised and checked before the pairs are added, so a join that would
                // exceed the limit fails before its index lists grow.
                currentJoinRow = currentJoinRow + rightRows.size();
                restriction.restrict(currentJoinRow, columnOffset.length, ROW_INDEX_UNIT, memUnitBase);
                initIndex(leftRowList, rightRowList, i, rightRows);
                rightUsedRow.add(rightRows);
            }
        }
        // With the default NOOPUsedRow, notUsed returns null, so handleRightUnused receives null
        // unless createRightUsedRow is overridden.
        handleRightUnused(leftRowList, rightRowList, rightUsedRow.notUsed(rightRowSize));
        return dataFrame(leftRowList, rightRowList, getJoinKey());
    }

    /**
     * Mirror of the right-hash path. Right rows are probed, unmatched right rows go to
     * handleRightNull, and matched left rows are recorded so handleLeftUnused can receive the left
     * rows that never matched.
     */
    protected DataFrame createJoinDataFrameHashLeft() {
        ListRowIndex leftRowList = getRowIndex();
        ListRowIndex rightRowList = getRowIndex();
        final Map<GroupKey, RowIndex> leftGroupMap = getGroupMapWithMemoryRestrict(leftDataFrame, memJoinInfo.getMultiJoinInfo().getLeftColumns());
        final String[] rightJoinColumns = memJoinInfo.getMultiJoinInfo().getRightColumns();
        final int[] groupProjectionsIndex = GroupIndexUtils.getGroupProjectionIndexInSchema(rightDataFrame.getSchema(), Arrays.asList(rightJoinColumns));
        UsedRow leftUsedRow = createLeftUsedRow();
        for (int i = 0; i < rightDataFrame.getRowSize(); i++) {
            GroupKey joinKey = new SpiderGroupKey(rightJoinColumns.length);
            for (int j = 0; j < rightJoinColumns.length; j++) {
                joinKey.addKeyElement(rightDataFrame.getObject(i, groupProjectionsIndex[j]));
            }
            RowIndex leftRows = leftGroupMap.get(joinKey);
            if (joinKey.isNull() || leftRows == null) {
                handleRightNull(leftRowList, rightRowList, i);
            } else {
                currentJoinRow = currentJoinRow + leftRows.size();
                leftUsedRow.add(leftRows);
                restriction.restrict(currentJoinRow, columnOffset.length, ROW_INDEX_UNIT, memUnitBase);
                initLeftIndex(leftRowList, rightRowList, i, leftRows);
            }
        }
        handleLeftUnused(leftRowList, rightRowList, leftUsedRow.notUsed(leftRowSize));
        return dataFrame(leftRowList, rightRowList, getJoinKey());
    }

    /**
     * Builds the key-to-rows map for whichever frame is passed, despite the parameter names. Keys
     * of more than 10 columns use a gap of 100_000 instead of RESTRICT_CHECK_GAP, so wider keys
     * are checked more often. The checker calls restrictInner with its object argument whenever
     * its integer argument is a multiple of the gap, including zero.
     */
    private Map<GroupKey, RowIndex> getGroupMapWithMemoryRestrict(DataFrame leftDataFrame, String[] leftColumns) {
        int fieldSize = leftColumns.length;
        final int GAP = fieldSize > 10 ? 100_000 : RESTRICT_CHECK_GAP;

        BiConsumer<Integer, Object> restrictionChecker = (integer, o) -> {
            if (integer % GAP == 0) {
                restriction.restrictInner(o);
            }
        };
        return GroupIndexUtils.createGroupMapWithMemoryRestrict(leftDataFrame, Arrays.asList(leftColumns), restrictionChecker);
    }

    /**
     * Positions of the left join columns in the left schema, in join-column order; these are
     * handed to dataFrame together with the row lists.
     */
    protected ColumnIndex getJoinKey() {
        String[] leftColumns = memJoinInfo.getMultiJoinInfo().getLeftColumns();
        ColumnIndex joinedKeys = new IntListColumnIndex(leftColumns.length);
        Arrays.stream(leftColumns).forEach(joinKey -> {
            joinedKeys.add(leftSchema.index(joinKey));
        });
        return joinedKeys;
    }

    /**
     * Both row lists start with a capacity based on the left row count.
     */
    protected ListRowIndex getRowIndex() {
        return new ListRowIndex(leftRowSize);
    }

    /**
     * The unmatched and unused hooks do nothing here, so only matched pairs reach the output.
     * Subclasses can fill the missing side with initRightIndexNull or initLeftIndexNull.
     */
    protected void handleLeftNull(ListRowIndex leftRowList, ListRowIndex rightRowList, int leftRowIndex) {
    }

    protected void handleRightNull(ListRowIndex leftRowList, ListRowIndex rightRowList, int rightRowIndex) {
    }


    protected UsedRow createLeftUsedRow() {
        return new NOOPUsedRow();
    }

    protected void handleLeftUnused(ListRowIndex leftRowList, ListRowIndex rightRowList, RoaringBitmap leftNotUsed) {
    }

    protected UsedRow createRightUsedRow() {
        return new NOOPUsedRow();
    }

    protected void handleRightUnused(ListRowIndex leftRowList, ListRowIndex rightRowList, RoaringBitmap rightNotUsed) {
    }

    protected abstract DataFrame dataFrame(RowIndex leftRowIndexes, RowIndex rightRowIndexes, ColumnIndex joinKeys);

    /**
     * Pairs one left row with each matching right row, keeping both lists the same length. For
     * example, left row 3 with right rows [5, 9] appends 3, 3 to the left list and 5, 9 to the
     * right.
     */
    protected void initIndex(ListRowIndex leftIndex, ListRowIndex rightIndex, int leftRowIndex, RowIndex rightRows) {
        for (int j = 0; j < rightRows.size(); j++) {
            leftIndex.add(leftRowIndex);
            rightIndex.add(rightRows.get(j));
        }
    }

    /**
     * Same as initIndex with the sides swapped: the right row is repeated once per matching left
     * row.
     */
    protected void initLeftIndex(ListRowIndex leftIndex, ListRowIndex rightIndex, int rightRowIndex, RowIndex leftRowIndexes) {
        for (int j = 0; j < leftRowIndexes.size(); j++) {
            leftIndex.add(leftRowIndexes.get(j));
            rightIndex.add(rightRowIndex);
        }
    }

    /**
     * NOT_FOUND takes the slot of the missing side so both lists stay aligned for an unmatched
     * row.
     */
    protected void initLeftIndexNull(ListRowIndex leftIndex, ListRowIndex rightIndex, int rightRowIndex) {
        leftIndex.add(NOT_FOUND);
        rightIndex.add(rightRowIndex);
    }

    protected void initRightIndexNull(ListRowIndex leftIndex, ListRowIndex rightIndex, int leftRowIndex) {
        leftIndex.add(leftRowIndex);
        rightIndex.add(NOT_FOUND);
    }

    /**
     * Records which rows of one side matched and reports the remaining rows as a bitmap over 0 to
     * size-1.
     */
    interface UsedRow {
        void add(int row);

        void add(RowIndex rowIndex);

        RoaringBitmap notUsed(int size);

    }

    /**
     * Tracks nothing; notUsed returns null.
     */
    class NOOPUsedRow implements UsedRow {

        @Override
        public void add(int row) {

        }

        @Override
        public void add(RowIndex rowIndex) {

        }

        @Override
        public RoaringBitmap notUsed(int size) {
            return null;
        }
    }

    /**
     * notUsed sets every row from 0 to size-1, then removes the matched rows. For example, size 5
     * with rows 1 and 3 added gives {0, 2, 4}. Adding the same row twice has no extra effect.
     */
    class BitmapUsedRow implements UsedRow {

        private RoaringBitmap roaringBitmap;

        BitmapUsedRow() {
            roaringBitmap = new RoaringBitmap();
        }

        @Override
        public void add(int row) {
            roaringBitmap.add(row);
        }

        @Override
        public void add(RowIndex rowIndex) {
            roaringBitmap.add(rowIndex.toArray());
        }

        @Override
        public RoaringBitmap notUsed(int size) {
            RoaringBitmap all = new RoaringBitmap();
            all.flip(0, size);
            all.andNot(roaringBitmap);
            return all;
        }
    }

    /**
     * Sets a flag when a key with more than one row is seen a second time. Once set, the flag
     * stays true and the key set is dropped.
     */
    class N2NChecker {

        private Set<GroupKey> keys = new HashSet<>();
        private boolean n2n;

        public void check(GroupKey key, int size) {
            if (n2n) {
                return;
            }
            if (size > 1) {
                // Runs when the set holds a multiple of RESTRICT_CHECK_GAP keys, including the
                // first call with an empty set. It adds the key's estimated size to the base.
                if (keys.size() % RESTRICT_CHECK_GAP == 0) {
                    restriction.restrict(currentJoinRow, columnOffset.length, ROW_INDEX_UNIT, memUnitBase + SizeOfEstimator.sizeOf(key).value());
                }
                // add returns false for a key already present, which sets the flag.
                n2n = !keys.add(key);
            }
            if (n2n) {
                keys = null;
            }
        }

        public boolean isN2n() {
            return n2n;
        }

        /**
         * After this, check must not reach keys.size() with the flag still false, because keys is
         * null.
         */
        public void destroy() {
            keys = null;
        }
    }

}
