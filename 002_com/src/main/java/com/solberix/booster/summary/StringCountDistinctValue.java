/*
 * Counts distinct non-null strings in a group with a HashSet, caching its size in count after
 * traversal and after merge. Traversal charges an estimate for each new string, then reportObj is
 * called with the set and the bytes last recorded, and its return value is kept in currentBytes
 * for the next call.
 */
package com.solberix.booster.summary;

import com.solberix.api.model.ColReadService;
import com.solberix.base.gvi.GroupValueIndex;
import com.solberix.spider.restriction.SummaryMemoryRestriction;
import com.solberix.utils.data.NullUtils;

import java.util.HashSet;

public class StringCountDistinctValue implements SummaryValue {
    private double count = 0;
    private HashSet<String> set;
    /**
     * Bytes last returned by reportObj for the set, passed back on the next reportObj call.
     */
    private long currentBytes = 0;

    private final SummaryMemoryRestriction restriction;

    public StringCountDistinctValue(SummaryMemoryRestriction restriction) {
        this.restriction = restriction;
        this.restriction.reportIncrease(16L);
    }

    @Override
    public double getDouble() {
        return count;
    }

    @Override
    public void merge(SummaryValue summaryValue) {
        StringCountDistinctValue value = (StringCountDistinctValue) summaryValue;
        // A source that never traversed a non-empty index has a null set and changes nothing.
        if (value.set != null) {
            if (set == null) {
                set = new HashSet<>();
            }
            set.addAll(value.set);
            currentBytes = restriction.reportObj(set, currentBytes);
            count = set.size();
        }
    }

    @Override
    public void traversalAccept(final ColReadService service, final GroupValueIndex gvi) {
        if (!gvi.isEmpty()) {
            set = new HashSet<>();
            gvi.traversal(row -> {
                String value = (String) service.getDetailValue(row);
                if (!NullUtils.isNull(value)) {
                    // Duplicates are skipped before charging, so "ab" seen twice is charged once:
                    // 76 + 2 * 2 = 80 bytes.
                    if (!set.contains(value)) {
                        set.add(value);
                        // estimated memory of the entry plus two bytes per char
                        restriction.reportIncrease(76 + value.length() * 2);
                    }
                }
            });
            currentBytes = restriction.reportObj(set, currentBytes);
            count = set.size();
        }
    }
}
