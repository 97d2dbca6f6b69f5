/*
 * Orders an upstream frame's rows by sorting an array of row positions, which a SortedDataFrame
 * then reads through. init fetches the frame and its projections and installs the ORDER
 * restriction. doOperate turns the orders into column positions and estimates the memory needed to
 * copy the numeric sort columns. If that estimate plus memUnitBase stays under the maximum, those
 * columns are copied into typed columnars and compared directly. Otherwise SimpleSortOperation
 * sorts the positions against the frame itself.
 */
package com.solberix.spider.impl.fast.optimizedoperators;

import com.solberix.api.criterion.order.Order;
import com.solberix.api.criterion.order.OrderType;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.data.columnar.BaseColumnar;
import com.solberix.api.datamodel.operation.sort.SortInfo;
import com.solberix.api.model.DataModel;
import com.solberix.api.operator.type.DefaultETLType;
import com.solberix.exception.DSUnsupportedException;
import com.solberix.impl.data.columnar.DoubleColumnar;
import com.solberix.impl.data.columnar.FloatColumnar;
import com.solberix.impl.data.columnar.IntColumnar;
import com.solberix.impl.data.columnar.LongColumnar;
import com.solberix.impl.data.slice.MemorySizeWrapper;
import com.solberix.impl.datamodel.operation.sort.SimpleSortInfo;
import com.solberix.impl.datamodel.operation.sort.SimpleSortOperation;
import com.solberix.mem.model.SizeOfEstimator;
import com.solberix.spider.impl.fast.MemSortInfo;
import com.solberix.spider.impl.fast.datamodel.DataFrame;
import com.solberix.spider.impl.fast.datamodel.SortedDataFrame;
import com.solberix.spider.impl.fast.datamodel.index.IndexRatio;
import com.solberix.spider.impl.fast.optimizedoperators.unit.EtlRestrictionFactory;
import com.solberix.spider.impl.fast.utils.UnitCounterUtils;
import com.solberix.utils.CommonUtils;
import com.solberix.utils.CompareUtils;
import com.fr.stable.ArrayUtils;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.function.Supplier;
import java.util.stream.Collectors;

/**
 * Sorts in memory on extracted numeric columns when the estimated memory allows it,
 * otherwise falls back to the default sort operation.
 */
public class OptimizedSimpleSortMemOperator extends AbstractOptimizedMemOperator {

    private MemSortInfo memSortInfo;
    private DataFrame spiderDataFrame;
    private List<Projection> projections;

    public OptimizedSimpleSortMemOperator(MemSortInfo memSortInfo, Supplier<DataFrame> supplier) {
        super(supplier);
        this.memSortInfo = memSortInfo;
    }

    @Override
    protected DataFrame reConstructSchema(final DataModel dataModel) {
        return null;
    }

    @Override
    protected void init() {
        spiderDataFrame = supplier.get();
        projections = spiderDataFrame.getSchema().getAllProjections();
        setRestriction(EtlRestrictionFactory.getOperatorRestriction(DefaultETLType.ORDER));
    }

    @Override
    public DataFrame doOperate() {
        SortInfo sortInfo = buildSortInfo();
        if (useMemSort(sortInfo)) {
            return doMemSort(sortInfo);
        } else {
            return doDefaultSort(sortInfo);
        }
    }

    /**
     * Counts one unit per Int or Float sort key and two per Long or Double key; other types are
     * not copied and count nothing. For example, 1000 rows sorted by an Int and a Double give 3
     * units, so 3000 times the INT index ratio.
     */
    private boolean useMemSort(SortInfo sortInfo) {
        int numberColumnarSize = 0;
        for (int i = 0; i < sortInfo.getSortSize(); i++) {
            int col = sortInfo.getSortColumn(i);
            switch (projections.get(col).getType()) {
                case Int:
                case Float:
                    numberColumnarSize++;
                    break;
                case Long:
                case Double:
                    numberColumnarSize += 2;
                    break;
                default:
                    break;
            }
        }
        // The leading 1L makes the whole product long, so large row counts cannot overflow int
        // before the comparison.
        long memColumnar = 1L * spiderDataFrame.getRowSize() * numberColumnarSize * IndexRatio.INT.getIndexRatio();
        return memColumnar + memUnitBase < UnitCounterUtils.getMaxMemUnit();
    }

    /**
     * Per-row byte figure charged for the index array in restrictiveIndexArray.
     */
    public static final int SINGLE_INTEGER_SIZE = 20;

    /**
     * The array elements are row positions, which the comparator uses to read the columnars. After
     * sorting, entry k is the source row placed at result position k, and it is handed to
     * SortedDataFrame as the offsets.
     */
    public DataFrame doMemSort(SortInfo sortInfo) {
        int arrayIndexSize = spiderDataFrame.getRowSize();
        // The index array is charged to the restriction before it is allocated.
        restrictiveIndexArray(arrayIndexSize);

        Integer[] indexArray = CommonUtils.initIndexArray(arrayIndexSize);
        sortMemDataModelWithIndexs(spiderDataFrame, initColumnars(sortInfo), sortInfo, indexArray, projections);
        int[] offset = CommonUtils.toPrimitive(indexArray);
        return new SortedDataFrame(spiderDataFrame, offset);
    }

    private void restrictiveIndexArray(int indexSize) {
        // The cast widens before multiplying: 200 million rows times 20 is 4,000,000,000, which is
        // past int's range.
        long size = (long) indexSize * SINGLE_INTEGER_SIZE;
        restriction.restrict(0, 0, 0, memUnitBase + size);
        restriction.restrictInner(new MemorySizeWrapper(size));
    }

    private BaseColumnar[] initColumnars(SortInfo sortInfo) {
        // The array is sized by column count and indexed by source column, so the comparator can
        // use the same column index. Only numeric sort columns get an entry; every other slot
        // stays null.
        BaseColumnar[] columnars = new BaseColumnar[spiderDataFrame.getColumnSize()];
        for (int i = 0; i < sortInfo.getSortSize(); i++) {
            int col = sortInfo.getSortColumn(i);
            switch (projections.get(col).getType()) {
                case Int: {
                    IntColumnar intColumnar = IntColumnar.empty(spiderDataFrame.getRowSize());
                    for (int row = 0; row < spiderDataFrame.getRowSize(); row++) {
                        intColumnar.setInt(row, spiderDataFrame.getInt(row, col));
                    }
                    columnars[col] = intColumnar;
                    break;
                }
                case Float: {
                    FloatColumnar floatColumnar = FloatColumnar.empty(spiderDataFrame.getRowSize());
                    for (int row = 0; row < spiderDataFrame.getRowSize(); row++) {
                        floatColumnar.setFloat(row, spiderDataFrame.getFloat(row, col));
                    }
                    columnars[col] = floatColumnar;
                    break;
                }
                case Long: {
                    LongColumnar longColumnar = LongColumnar.empty(spiderDataFrame.getRowSize());
                    for (int row = 0; row < spiderDataFrame.getRowSize(); row++) {
                        longColumnar.setLong(row, spiderDataFrame.getLong(row, col));
                    }
                    columnars[col] = longColumnar;
                    break;
                }
                case Double: {
                    DoubleColumnar doubleColumnar = DoubleColumnar.empty(spiderDataFrame.getRowSize());
                    for (int row = 0; row < spiderDataFrame.getRowSize(); row++) {
                        doubleColumnar.setDouble(row, spiderDataFrame.getDouble(row, col));
                    }
                    columnars[col] = doubleColumnar;
                    break;
                }
                // These types are not copied; the comparator reads them from the frame through
                // compareValue instead.
                case String:
                case Timestamp:
                case Date:
                case Time:
                case Bool:
                    break;
                // Any other sort column type fails here, before any comparison runs.
                default:
                    throw new DSUnsupportedException(projections.get(col).getType().toString() + "does not support OptimizedSimpleSort compare");

            }
        }
        return columnars;
    }

    /**
     * Sorts the same kind of position array against the frame itself, so no column is copied and
     * no extra memory is charged here.
     */
    public DataFrame doDefaultSort(SortInfo sortInfo) {
        Integer[] indexArray = CommonUtils.initIndexArray(spiderDataFrame.getRowSize());
        new SimpleSortOperation().sortWithIndexs(spiderDataFrame, sortInfo, indexArray);
        int[] offset = CommonUtils.toPrimitive(indexArray);
        return new SortedDataFrame(spiderDataFrame, offset);
    }

    private void sortMemDataModelWithIndexs(DataModel dataModel, BaseColumnar[] columnars, SortInfo info, Integer[] indexs, List<Projection> projections) {

        // Compares two row positions key by key and returns at the first key that differs. The
        // result is negated unless that key's order type is ASC. Rows equal on every key give 0.
        Comparator<Integer> comparator = (o1, o2) -> {
            int result = 0;
            int sortSize = info.getSortSize();
            for (int i = 0; i < sortSize; i++) {
                int col = info.getSortColumn(i);
                switch (projections.get(col).getType()) {
                    case Int:
                        result = CompareUtils.compare(columnars[col].getInt(o1), columnars[col].getInt(o2));
                        break;
                    case Float:
                        result = CompareUtils.compare(columnars[col].getFloat(o1), columnars[col].getFloat(o2));
                        break;
                    case Long:
                        result = CompareUtils.compare(columnars[col].getLong(o1), columnars[col].getLong(o2));
                        break;
                    case Double:
                        result = CompareUtils.compare(columnars[col].getDouble(o1), columnars[col].getDouble(o2));
                        break;
                    case String:
                    case Timestamp:
                    case Date:
                    case Time:
                    case Bool:
                        // Non-numeric keys have null columnar slots, so the comparison goes back
                        // to the data model.
                        result = dataModel.compareValue(col, o1, o2);
                        break;
                    default:
                        throw new UnsupportedOperationException(projections.get(col).getType().toString() + "does not support OptimizedSimpleSort compare");


                }
                if (result != 0) {
                    return info.getOrderType(i) == OrderType.ASC ? result : -result;
                }
            }
            return result;
        };
        // Arrays.sort on an object array is stable, so rows equal on every key keep their input
        // order.
        Arrays.sort(indexs, comparator);
    }


    private SortInfo buildSortInfo() {
        // With no orders the SortInfo has zero keys. In the in-memory path the comparator then
        // returns 0 for every pair, and the stable sort leaves the rows in input order.
        if (ArrayUtils.isEmpty(memSortInfo.getOrders())) {
            return SimpleSortInfo.create(new int[0], new OrderType[0]);
        }
        // Null orders are dropped first, so orderColumns and orderType stay aligned index by
        // index.
        List<Order> orderList = Arrays.stream(memSortInfo.getOrders())
                .filter(Objects::nonNull).collect(Collectors.toList());
        int[] orderColumns = orderList.stream()
                .mapToInt((Order order) -> getProjectionIndex(order.getProjection())).toArray();
        OrderType[] orderType = orderList.stream()
                .map(Order::getType).toArray(OrderType[]::new);
        return SimpleSortInfo.create(orderColumns, orderType);
    }


    private int getProjectionIndex(Projection projection) {
        // Resolved by projection name against the upstream schema.
        return spiderDataFrame.getSchema().index(projection.getName());
    }

    @Override
    public void calBaseMemUnitCost() {
        // The base cost is the estimated frame size plus one index-ratio unit per row; useMemSort
        // adds its own estimate on top of this.
        memUnitBase += SizeOfEstimator.sizeOf(spiderDataFrame).value();
        memUnitBase += (long) (spiderDataFrame.getRowSize() * IndexRatio.INT.getIndexRatio());
    }
}
