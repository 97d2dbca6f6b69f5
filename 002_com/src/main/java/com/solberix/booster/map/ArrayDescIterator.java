/*
 * Same conversion and row lookup as the ascending iterator, with the shared cursor walking down
 * from start.
 */
package com.solberix.booster.map;

import com.solberix.api.model.ColReadService;
import com.solberix.base.roaringbitmap.RoaringBitmap;

/**
 * The groups whose dictionary indexes are in dicIndexes, descending from start.
 */
public class ArrayDescIterator extends ArrayAscIterator {

    public ArrayDescIterator(ColReadService service, RoaringBitmap dicIndexes, int start) {
        super(service, dicIndexes, start, false);
    }
}
