/*
 * Reads a query result in slices of at most 10000 rows, so large results are built up piece by
 * piece under row, cell and memory restrictions. produceDataModel wraps the JDBC result set with
 * the criteria limit and a restriction container built from RestrictionInfo. It then repeatedly
 * converts the next slice to columnar form and adds it to a CompressTask tied to one Product,
 * compressed or not according to the criteria. After each slice, the estimated size of the product
 * is checked against the memory restriction. When a slice comes back null or not full, the loop
 * ends and the product's merged data becomes the data model, and the product's slices are released
 * on every exit.
 */
package com.solberix.spider.common.impl.datasource.sql.executor;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.limit.Limit;
import com.solberix.api.data.compress.CompressUtil;
import com.solberix.api.data.slice.CompressTask;
import com.solberix.api.data.slice.CompressTaskFactory;
import com.solberix.api.data.slice.Product;
import com.solberix.api.model.DataModel;
import com.solberix.api.result.CharSetTranslateResultSet;
import com.solberix.api.result.CustomResultSet;
import com.solberix.api.result.Result;
import com.solberix.api.result.ResultSupport;
import com.solberix.api.result.restriction.Restriction;
import com.solberix.api.result.restriction.RestrictionContainer;
import com.solberix.api.result.restriction.RestrictionFactory;
import com.solberix.base.charset.CharSetTranslator;
import com.solberix.constant.Type;
import com.solberix.exception.OutOfBoundsException;
import com.solberix.exception.TimeoutException;
import com.solberix.impl.data.slice.ProductControllerImp;
import com.solberix.impl.data.slice.ProductImp;
import com.solberix.impl.data.slice.ProductNoCompressImp;
import com.solberix.impl.data.slice.SliceImp;
import com.solberix.impl.data.slice.SliceNoCompressImp;
import com.solberix.mem.model.SizeOfEstimator;
import com.solberix.spider.api.RestrictionInfo;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.TimerStamp;
import com.fr.data.core.db.dialect.Dialect;
import com.fr.log.FineLoggerFactory;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class SliceSqlExecutor extends AbstractSqlExecutor {

    /**
     * Sets the rows per slice, which is also the cap passed to ResultSupport, so a full slice is
     * the signal to keep reading.
     */
    private final static int sliceSize = 10000;
    /**
     * Carries optional row, cell and memory caps, and any cap that is absent is not enforced.
     */
    private RestrictionInfo restrictionInfo;

    public SliceSqlExecutor(RestrictionInfo restrictionInfo) {
        this.restrictionInfo = restrictionInfo;
    }

    @Override
    protected DataModel produceDataModel(CharSetTranslator charSetTranslator, Dialect dialect, ResultSet resultSet, Connection connection,
                                         Type[] types, BaseCriteria criteria, TimerStamp time, String logPreInfo) {
        CustomResultSet customResultSet  = this.createCustomResultSet(dialect, resultSet, criteria);
        CharSetTranslateResultSet charSetTranslateResultSet = new CharSetTranslateResultSet(customResultSet, charSetTranslator);
        boolean useCompress = CompressUtil.isUsingCompress(criteria);
        Product product = null;
        try {
            if (useCompress) {
                // The product controller is created for the calling thread. A compressed product
                // must be paired with SliceImp below, and an uncompressed one with
                // SliceNoCompressImp.
                product = ProductImp.create(types, ProductControllerImp.create(Thread.currentThread()));
            } else {
                product = ProductNoCompressImp.create(types, ProductControllerImp.create(Thread.currentThread()));
            }
            // row counts all rows read, for memory checks and error messages, while index numbers
            // only non-empty slices, starting at 0.
            int row = 0;
            int index = 0;
            // The column count used in error reporting comes from the projections, not from types.
            int columnSize = criteria.getProjections().size();

            CompressTask compressTask = CompressTaskFactory.getDefaultTask();

            for (; ; ) {
                Result result = null;
                try {
                    // Each call reads up to sliceSize more rows from the same result set,
                    // continuing where the previous slice stopped.
                    result = ResultSupport.toColumnarResult(charSetTranslateResultSet, sliceSize, types);
                    if (null == result) {
                        break;
                    }
                    row += result.getRowCount();
                    // Empty slices are skipped so slice indexes stay contiguous. For example,
                    // 25000 rows give slices 0, 1 and 2 holding 10000, 10000 and 5000 rows.
                    if (result.getRowCount() > 0) {
                        if (useCompress) {
                            compressTask.addSlice(SliceImp.create(product, result.getColumnarData(), result.getValueTypes(), index));
                        } else {
                            compressTask.addSlice(SliceNoCompressImp.create(product, result.getColumnarData(), result.getValueTypes(), index));
                        }
                        index++;
                        product.addSliceCount();
                    }
                    // The check runs after every slice, even an empty one, so a memory overrun is
                    // caught at most one slice late.
                    checkMemorySize(product, columnSize, row);
                    // 切片读满时继续读取下一片
                    if (result.isLimitedByMaxRow()) {
                        continue;
                    }
                } catch (TimeoutException e) {
                    // The timeout is rethrown with the number of rows read so far put in front of
                    // its message.
                    throw new TimeoutException(row + " row next\n" + e.getMessage(), e);
                } finally {
                    // Each slice result's memory is released after the slice has been handed to
                    // the compress task, and also when an exception leaves this pass.
                    if (null != result) {
                        result.releaseMem();
                    }
                }
                // This is reached only when the slice was not full, which ends the loop.
                break;
            }
            FineLoggerFactory.getLogger().debug("{}slice sql foreach result: {}ms", logPreInfo, time.calDuration());
            time.record();
            // getMerged combines the slices added above, and it runs before the outer finally
            // block releases them.
            return DataModelBuilder.buildColumnarDataModel(product.getMerged());
        } finally {
            if (null != product) {
                product.releaseSlice();
            }
        }
    }

    private void checkMemorySize(Product product, int column, int row) {
        Optional<Long> memoryRestriction = restrictionInfo.memoryRestriction();
        // The product's size is estimated on every call, but an exception is thrown only when a
        // memory restriction exists and the estimate exceeds it. For example, a cap of 1000 with
        // an estimate of 1001 throws.
        long value = SizeOfEstimator.sizeOf(product).value();
        if (memoryRestriction.isPresent()) {
            if (value > memoryRestriction.get()) {
                throw OutOfBoundsException.buildFastETLMemoryOutOfBounds(row, column);
            }
        }
    }

    private CustomResultSet createCustomResultSet(Dialect dialect, ResultSet resultSet, BaseCriteria criteria) {
        List<Restriction> restrictionList = new ArrayList<>();
        // Row and cell restrictions are added only when configured. With neither configured, the
        // container wraps an empty list.
        if (restrictionInfo.rowRestriction().isPresent()) {
            CollectionUtils.putIfAbsent(restrictionList, RestrictionFactory.rowRestriction(restrictionInfo.rowRestriction().get()));
        }
        if (restrictionInfo.cellRestriction().isPresent()) {
            // The cell restriction is given the column count, taken from the projections.
            int colSize = criteria.getProjections().size();
            CollectionUtils.putIfAbsent(restrictionList, RestrictionFactory.cellRestriction(restrictionInfo.cellRestriction().get(), colSize));
        }
        Restriction restriction = new RestrictionContainer(restrictionList);
        return createCustomResultSetByDialect(dialect, resultSet, criteria.getLimit(), restriction);
    }

    private CustomResultSet createCustomResultSetByDialect(Dialect dialect, ResultSet resultSet, Limit limit, Restriction restriction) {
        // Without a limit, the overload with no row cap is used, and the restriction is applied in
        // both cases.
        if (null != limit) {
            return CustomResultSet.create(resultSet, dialect, limit.getLimit(), restriction);
        }
        return CustomResultSet.create(resultSet, dialect, restriction);
    }

    @Override
    protected String getExecutorName() {
        return "SliceSqlExecutor";
    }
}
