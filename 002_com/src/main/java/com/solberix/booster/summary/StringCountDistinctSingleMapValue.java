/*
 * Counts distinct non-null strings in a group by adding each row's dictionary index from
 * getDicIndexByRow to a RoaringBitmap, so rows sharing an index count once and the cardinality is
 * the result. merge ORs another bitmap in. After each traversal or merge only the growth of the
 * bitmap's byte size is reported to the memory restriction.
 */
package com.solberix.booster.summary;

import com.solberix.api.model.ColReadService;
import com.solberix.base.gvi.GroupValueIndex;
import com.solberix.base.roaringbitmap.RoaringBitmap;
import com.solberix.spider.restriction.SummaryMemoryRestriction;

/**
 * 先简单粗暴的写死RoaringBitmap
 */
public class StringCountDistinctSingleMapValue implements SummaryValue {

    private final RoaringBitmap bitmap = new RoaringBitmap();
    private final SummaryMemoryRestriction restriction;

    public StringCountDistinctSingleMapValue(SummaryMemoryRestriction restriction) {
        this.restriction = restriction;
        // The empty bitmap's own size is charged at construction.
        this.restriction.reportIncrease(bitmap.getLongSizeInBytes());
    }

    @Override
    public double getDouble() {
        return bitmap.getCardinality();
    }

    @Override
    public void merge(SummaryValue summaryValue) {
        StringCountDistinctSingleMapValue value = (StringCountDistinctSingleMapValue) summaryValue;
        // Sizing before and after reports just the bytes this merge added, not the whole bitmap
        // again.
        long lastSize = bitmap.getLongSizeInBytes();
        bitmap.or(value.bitmap);
        restriction.reportIncrease(bitmap.getLongSizeInBytes() - lastSize);
    }

    @Override
    public void traversalAccept(final ColReadService service, final GroupValueIndex gvi) {
        if (!gvi.isEmpty()) {
            long lastSize = bitmap.getLongSizeInBytes();
            gvi.traversal(row -> {
                if (!service.isDetailValueNull(row)) {
                    bitmap.add(service.getDicIndexByRow(row));
                }
            });
            restriction.reportIncrease(bitmap.getLongSizeInBytes() - lastSize);
        }
    }
}
