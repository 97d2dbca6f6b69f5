/*
 * Counts the distinct strings of a group by storing each non-null row's dictionary index in a
 * RoaringBitmap, so equal strings share one bit and the count is the bitmap's cardinality. Memory
 * is reported to a SummaryMemoryRestriction at construction and then in batches of accepted rows.
 * Partial results cannot be merged, so map steps alone must fill each group.
 */
package com.solberix.spider.algorithm.function.summary;

import com.solberix.api.data.columnar.Columnar;
import com.solberix.api.model.ColReadService;
import com.solberix.base.roaringbitmap.RoaringBitmap;
import com.solberix.constant.Type;
import com.solberix.spider.model.MultiColumnar;
import com.solberix.spider.restriction.SummaryMemoryRestriction;

/**
 * 字符串去重计数，用bitmap存字典序号
 */
public class StringCountDistinctSingleMapValue extends AbstractSummaryValue {
    private final RoaringBitmap bitmap = new RoaringBitmap();

    private final SummaryMemoryRestriction restriction;

    // 每隔多少行上报一次内存
    private static final int REPORT_FREQUENCY = 100000;
    private int acceptRowCount;
    private long reportedSize;

    public StringCountDistinctSingleMapValue(SummaryMemoryRestriction restriction) {
        this.restriction = restriction;
        // The empty bitmap's size is reported up front and remembered, so later reports send only
        // the growth.
        this.reportedSize = bitmap.getLongSizeInBytes();
        this.restriction.reportIncrease(reportedSize);
    }


    @Override
    public void mapAccept(ColReadService service, int row) {
        if (!service.isDetailValueNull(row)) {
            int index = service.getDicIndexByRow(row);
            // Only every 100000th accepted non-null row measures the bitmap and reports its growth
            // since the last report; other rows add without measuring.
            if (++acceptRowCount % REPORT_FREQUENCY != 0) {
                bitmap.add(index);
            } else {
                bitmap.add(index);
                long size = bitmap.getLongSizeInBytes();
                restriction.reportIncrease(size - reportedSize);
                reportedSize = size;
            }
        }
    }

    @Override
    public void reduceAccept(ColReadService service, int row) {
        // Any call throws an IllegalStateException, since only map steps may feed this value.
        throw new IllegalStateException(this.getClass().getSimpleName() + "should not call reduce method");
    }


    @Override
    public double getDouble() {
        return bitmap.getCardinality();
    }


    @Override
    public Columnar createEmptyColumnar(Type type) {
        return MultiColumnar.empty(type);
    }

    @Override
    public SummaryValue copyWith(int groupCount) {
        return new StringCountDistinctSingleMapValue(restriction);
    }
}
