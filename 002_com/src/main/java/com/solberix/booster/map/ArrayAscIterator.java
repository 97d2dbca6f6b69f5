/*
 * Turns a bitmap of dictionary indexes into sorted group indexes for the shared array cursor. It
 * gives each group's rows by intersecting with the caller's rows through
 * DimensionIterator.groupRows.
 */
package com.solberix.booster.map;

import com.solberix.api.model.ColReadService;
import com.solberix.base.gvi.GroupValueIndex;
import com.solberix.base.roaringbitmap.RoaringBitmap;

import java.util.Arrays;

/**
 * The groups whose dictionary indexes are in dicIndexes, ascending from start. The rows of a group
 * are its index intersected with the rows the iterator was built from.
 */
public class ArrayAscIterator extends AbstractGroupArrayIterator {
    private final ColReadService service;

    public ArrayAscIterator(ColReadService service, RoaringBitmap dicIndexes, int start) {
        this(service, dicIndexes, start, true);
    }

    /**
     * This package-private constructor takes the direction so the descending subclass reuses the
     * same conversion.
     */
    ArrayAscIterator(ColReadService service, RoaringBitmap dicIndexes, int start, boolean asc) {
        super(toSortedGroups(service, dicIndexes), start, asc);
        this.service = service;
    }

    static int[] toSortedGroups(ColReadService service, RoaringBitmap dicIndexes) {
        // The mapped group indexes are sorted afterwards because the cursor's binary search needs
        // them ascending.
        int[] dics = dicIndexes.toArray();
        int[] groups = new int[dics.length];
        for (int i = 0; i < dics.length; i++) {
            groups[i] = service.getGroupIndexByDicIndex(dics[i]);
        }
        Arrays.sort(groups);
        return groups;
    }

    @Override
    public GroupValueIndex getGVI(GroupValueIndex rows) {
        // current is the group last returned by next(), so next() must be called first.
        return DimensionIterator.groupRows(service, current, rows);
    }
}
