/*
 * Buffers incoming rows column by column in an in-memory segment. It cuts the segment into a
 * numbered slice when a row-count limit or an estimated memory budget is reached. Each slice goes
 * to a slice service as one compression task per column, plus one per date function of each date
 * column, and all of them are tracked by one CompressProduct. On commit the last partial slice is
 * flushed. Then one merge task per column and per date function combines every slice through the
 * column flows, and the row mark is written. Subclasses must call init before the first addRow,
 * because init builds the first segment and the date function map.
 */
package com.solberix.spider.db.table.writer;

import com.solberix.api.data.columnar.Columnar;
import com.solberix.config.ClientConfig;
import com.solberix.config.ClientPropertyKey;
import com.solberix.constant.Type;
import com.solberix.exception.DSIllegalTypeException;
import com.solberix.exception.DSInterruptedException;
import com.solberix.spider.client.AsynCompressConfig;
import com.solberix.spider.common.struct.columnar.Columnars;
import com.solberix.spider.common.struct.columnar.FunctionColumnar;
import com.solberix.spider.common.task.product.CompressProduct;
import com.solberix.spider.common.task.product.MergeProduct;
import com.solberix.spider.common.task.product.Product;
import com.solberix.spider.common.task.service.SliceService;
import com.solberix.spider.common.task.service.SliceServiceFactory;
import com.solberix.spider.common.task.slice.ColumnarCompressSlice;
import com.solberix.spider.common.task.slice.ColumnarMergeSlice;
import com.solberix.spider.common.task.slice.SliceSignal;
import com.solberix.spider.db.basic.FieldsSchema;
import com.solberix.spider.db.column.ColumnInfo;
import com.solberix.spider.db.mark.output.SeqMarkCreateStream;
import com.solberix.spider.db.satellite.meta.SatelliteMeta;
import com.solberix.spider.db.table.function.Function;
import com.solberix.spider.db.table.row.Row;
import com.solberix.spider.db.table.writer.date.function.DateFunctionSelector;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class AbstractMassDataWriter implements DataWriter {

    private SatelliteMeta satelliteMeta;
    private MassWriteFlow massWriteFlow;
    private String sectionName;

    /**
     * Total rows across all slices; every merge task and the mark receive it.
     */
    private int rowCount = 0;
    /**
     * Rows in the current segment; it is reset to 0 each time a slice is cut.
     */
    private int sliceRowCount = 0;
    /**
     * Index of the last slice handed out. It starts at -1 so the first slice is 0, and sliceIndex
     * + 1 is always the number of slices.
     */
    private int sliceIndex = -1;

    private Segment currentSegment;
    private SliceService service;
    /**
     * Built at construction with the constructing thread and used for every compression slice the
     * writer ever submits.
     */
    private CompressProduct sliceProduct = new CompressProduct(Thread.currentThread());
    /**
     * Stays null until commit starts merging; fail uses this to choose which product to tag dirty.
     */
    private MergeProduct mergeProduct;
    //日期字段和其被关联的函数之间的映射，整数表示列号
    private Map<Integer, Set<Function>> dateFieldFunctionMap = new HashMap<Integer, Set<Function>>();

    /**
     * Rows per slice. A slice is cut only when sliceRowCount equals this value exactly, unless the
     * memory budget runs out first.
     */
    private int DEFAULT_SLICE_SIZE =  ClientConfig.INSTANCE.getInt(ClientPropertyKey.COMPRESS_SLICE_SIZE);

    private static final int MAX_SLICE_MEMORY_SIZE = ClientConfig.INSTANCE.getInt(ClientPropertyKey.MAX_SLICE_MEMORY_SIZE);

    /**
     * Strings are cut to at most this many chars; the byte figure below doubles it because each
     * Java char takes two bytes.
     */
    private static final int COLUMN_LONG_TEXT = ClientConfig.INSTANCE.getInt(ClientPropertyKey.RESTRICTIONS_COLUMN_LONG_TEXT);
    private static final int COLUMN_LONG_TEXT_BYTES = COLUMN_LONG_TEXT << 1;

    /**
     * Strings of this many chars or fewer, and null values, are charged as if they had exactly
     * this length.
     */
    private static final int DEFAULT_STRING_LEN = 10;
    private static final int DEFAULT_STRING_LEN_BYTES = DEFAULT_STRING_LEN << 1;

    /**
     * Memory budget left for the current segment. Each row and each string value lower it, it can
     * go below zero, and it is reset to MAX_SLICE_MEMORY_SIZE after each slice.
     */
    private int canUseMem = MAX_SLICE_MEMORY_SIZE;
    /**
     * Estimated byte size of the non-string part of one row; every added row is charged this
     * amount.
     */
    private int primitiveSize = 0;

    public AbstractMassDataWriter(SatelliteMeta satelliteMeta, String sectionName, MassWriteFlow massWriteFlow,
                                  AsynCompressConfig asynCompressConfig) {
        this.satelliteMeta = satelliteMeta;
        this.massWriteFlow = massWriteFlow;
        this.sectionName = sectionName;
        service = SliceServiceFactory.get(asynCompressConfig);
    }

    /**
     * The function map and the primitive size both read the column list. beforeWrite on the flow
     * runs last, after the first segment exists.
     */
    protected void init() {
        initialDateFieldFunctionMap();
        currentSegment = initSegment();
        calculatorPrimitiveSize();
        massWriteFlow.beforeWrite();
    }

    private void calculatorPrimitiveSize() {
        List<ColumnInfo> columnInfos = storeColumnList();
        primitiveSize = new FieldsSchema(columnInfos).estimateRowByteSizePrimitiveType();
    }


    /**
     * Maps every column index to the functions the date selector returns for the table and column
     * name. Only entries for date-typed columns are later iterated, and those loops expect a set
     * to be present.
     */
    private void initialDateFieldFunctionMap() {
        String tableName = satelliteMeta.getTableName();
        List<ColumnInfo> columnInfos = storeColumnList();
        for (int i = 0; i < columnInfos.size(); i++) {
            String columnName = columnInfos.get(i).getName();
            Set<Function> functions = DateFunctionSelector.INSTANCE.getFunctions(tableName, columnName);
            dateFieldFunctionMap.put(i, functions);
        }
    }

    @Override
    public void addRow(Row row) {
        // The counters rise and the row is stored before the limit check, so the row that hits the
        // limit belongs to the slice being cut. Example: with a slice size of 3, rows 1 to 3 fill
        // slice 0 and the third row triggers addSlice.
        try {
            rowCount++;
            sliceRowCount++;
            addRow(currentSegment, row);
            if(canUseMem<=0 || sliceRowCount == DEFAULT_SLICE_SIZE) {
                addSlice();
            }
        } catch (InterruptedException e) {
            FineLoggerFactory.getLogger().error("something error while add row, wait for running slices ", e);
            sliceProduct.waitForRunningSlices();
            throw new DSInterruptedException(e);
        }
    }

    /**
     * Submits the current segment as slice sliceIndex + 1: one compression task per column, sent
     * to that column's flow. For date columns it submits one more task per mapped function, and
     * each of these reads the same base columnar through a FunctionColumnar. Every submission
     * raises the product's slice count, so the product knows how many results to wait for.
     */
    private void addSlice() throws InterruptedException {
        sliceIndex++;
        List<ColumnInfo> columnInfos = storeColumnList();
        for (int col = 0; col < columnInfos.size(); col++) {
            Type type = columnInfos.get(col).getType();
            Columnar columnar = currentSegment.get(col);
            service.addSlice(new ColumnarCompressSlice(
                    sliceProduct,
                    columnar,
                    massWriteFlow.getColFlow(col),
                    sliceIndex
            ));
            sliceProduct.addSliceCount();
            if (DateFunctionSelector.INSTANCE.isDateType(type)) {
                Set<Function> functions = dateFieldFunctionMap.get(col);
                for (Function function : functions) {
                    Columnar functionColumnar = new FunctionColumnar(
                            function.getType(),
                            ThreadLocal.withInitial(() -> function.createCast(type)),
                            columnar
                    );
                    service.addSlice(new ColumnarCompressSlice(
                            sliceProduct,
                            functionColumnar,
                            massWriteFlow.getColFlow(function, col),
                            sliceIndex
                    ));
                    sliceProduct.addSliceCount();
                }
            }
        }
        // A new segment replaces the submitted one because the submitted slices keep references to
        // the old columnars. The row counter and the memory budget restart for the next slice.
        currentSegment = initSegment();
        sliceRowCount = 0;
        canUseMem = MAX_SLICE_MEMORY_SIZE;
    }

    @Override
    public void flush() {
        // A final slice is cut only when it holds rows, so an empty segment never becomes a slice.
        // Then getProductResult blocks until the compression slices finish. Example: 7 rows with a
        // slice size of 3 give slices 0 and 1 from addRow and slice 2, with one row, here.
        try {
            if (sliceRowCount > 0) {
                addSlice();
            }
            sliceProduct.getProductResult();
        } catch (InterruptedException e) {
            FineLoggerFactory.getLogger().error("something error while add row, wait for running slices ", e);
            sliceProduct.waitForRunningSlices();
            throw new DSInterruptedException();
        }
    }

    @Override
    public void commit() {
        // flush最后一个可能不完整的切片
        flush();
        FineLoggerFactory.getLogger().info(
                "[Data Writer] Section:{}, Columns:{}, Slices:{}, add to combine task",
                sectionName, storeColumnList().size(), sliceIndex + 1);
        long t = System.currentTimeMillis();
        // It is assigned before merging, so a later call to fail targets the merge product and not
        // the compression one.
        mergeProduct = new MergeProduct(Thread.currentThread());
        try {
            mergeAndWriteCols();
            mergeProduct.getProductResult();
        } catch (InterruptedException e) {
            FineLoggerFactory.getLogger().error("something error while merge&write, wait for running slices ", e);
            mergeProduct.waitForRunningSlices();
            throw new DSInterruptedException();
        }
        writeMark();
        massWriteFlow.afterWrite();
        FineLoggerFactory.getLogger().info(
                "[Data Writer] Section:{}, compress&combine finish, cost:{}ms, rowCount:{}",
                sectionName, System.currentTimeMillis() - t, rowCount);
    }

    /**
     * Uses the same column and function order as addSlice: one merge task per column flow and per
     * date function flow. Each task gets the total row count and the slice count. Example:
     * sliceIndex 2 gives a slice count of 3, and if no slice was ever cut the count is 0.
     */
    private void mergeAndWriteCols() throws InterruptedException {
        int sliceCount = sliceIndex + 1;
        List<ColumnInfo> columnInfos = storeColumnList();
        for (int colIndex = 0; colIndex < columnInfos.size(); colIndex++) {
            Type type = columnInfos.get(colIndex).getType();
            service.addSlice(new ColumnarMergeSlice(
                    mergeProduct,
                    type,
                    rowCount,
                    sliceCount,
                    massWriteFlow.getColFlow(colIndex)
            ));
            mergeProduct.addSliceCount();
            if (DateFunctionSelector.INSTANCE.isDateType(type)) {
                Set<Function> functions = dateFieldFunctionMap.get(colIndex);
                for (Function function : functions) {
                    service.addSlice(new ColumnarMergeSlice(
                            mergeProduct,
                            function.getType(),
                            rowCount,
                            sliceCount,
                            massWriteFlow.getColFlow(function, colIndex)
                    ));
                    mergeProduct.addSliceCount();
                }
            }
        }
    }

    private void writeMark() {
        new SeqMarkCreateStream(rowCount, massWriteFlow::createMark).close();
    }

    /**
     * The column list from the satellite meta; it is protected so subclasses can override it. The
     * segment layout and every column loop in this class rely on it returning the same columns, in
     * the same order, on each call.
     */
    protected List<ColumnInfo> storeColumnList() {
        return satelliteMeta.getColumnList();
    }

    private void addRow(Segment segment, Row row) {
        // Charges primitiveSize once per row, then appends each value with the add method that
        // matches the column type. String values also pass through stringMemControl. Any type
        // other than the nine listed throws DSIllegalTypeException.
        canUseMem-=primitiveSize;
        List<ColumnInfo> columnInfos = storeColumnList();
        for (int col = 0; col < columnInfos.size(); col++) {
            Columnar columnar = segment.get(col);
            Type type = columnInfos.get(col).getType();
            switch (type) {
                case Bool:
                    columnar.addBool(row.getBoolean(col));
                    break;
                case Int:
                    columnar.addInt(row.getInt(col));
                    break;
                case Float:
                    columnar.addFloat(row.getFloat(col));
                    break;
                case Long:
                    columnar.addLong(row.getLong(col));
                    break;
                case Double:
                    columnar.addDouble(row.getDouble(col));
                    break;
                case String:
                    String strVal = row.getString(col);
                    columnar.addString(stringMemControl(strVal));
                    break;
                case Date:
                    columnar.addDate(row.getDate(col));
                    break;
                case Time:
                    columnar.addTime(row.getTime(col));
                    break;
                case Timestamp:
                    columnar.addTimestamp(row.getTimestamp(col));
                    break;
                default:
                    throw new DSIllegalTypeException(type);
            }
        }
    }

    /**
     * Charges two bytes per char, with a minimum of DEFAULT_STRING_LEN chars, and cuts strings
     * longer than COLUMN_LONG_TEXT down to that length. Example with the 10-char minimum: a 4-char
     * string costs 20, a 50-char string costs 100, and null costs 20 and is returned unchanged.
     */
    private String stringMemControl(String strVal){
        if(strVal!=null){
            int strLen = strVal.length();
            if(strLen>DEFAULT_STRING_LEN){
                if(strLen>COLUMN_LONG_TEXT){
                    strVal = strVal.substring(0,COLUMN_LONG_TEXT);
                    canUseMem-=COLUMN_LONG_TEXT_BYTES;
                }else{
                    canUseMem-=strLen<<1;
                }
            }else{
                canUseMem-=DEFAULT_STRING_LEN_BYTES;
            }
        }else{
            canUseMem-=DEFAULT_STRING_LEN_BYTES;
        }
        return strVal;
    }

    @Override
    public void fail() {
        FineLoggerFactory.getLogger().info("[DataWriter] fail write data...");
        // Handles only one product. Once commit has created the merge product, only that product
        // is tagged dirty and waited on; before that, the compression product is.
        if (mergeProduct != null) {
            waitSliceFail(mergeProduct);
        } else if (sliceProduct != null) {
            waitSliceFail(sliceProduct);
        }
    }

    /**
     * Errors from tagging or waiting are logged as warnings and not rethrown, so fail itself does
     * not throw.
     */
    private void waitSliceFail(Product<Void, SliceSignal> product) {
        try {
            product.tagDirty();
            product.waitForRunningSlices();
        } catch (Throwable t) {
            FineLoggerFactory.getLogger().warn(t.getMessage(), t);
        }
    }

    private Segment initSegment() {
        // Creates one empty columnar per column, typed from the column list and in column order,
        // so segment.get(col) matches column index col.
        Segment segment = new Segment();
        List<ColumnInfo> columnInfos = storeColumnList();
        for (int i = 0; i < columnInfos.size(); i++) {
            Type type = columnInfos.get(i).getType();
            segment.addColumnar(Columnars.createEmpty(type));
        }
        return segment;
    }

    class Segment {
        List<Columnar> columnars = new ArrayList<>();

        void addColumnar(Columnar columnar) {
            columnars.add(columnar);
        }

        Columnar get(int col) {
            return columnars.get(col);
        }
    }
}
