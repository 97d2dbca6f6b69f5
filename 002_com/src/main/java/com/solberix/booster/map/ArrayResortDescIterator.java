/*
 * Descending form of the array re-sort iterator. It passes its inputs unchanged to
 * ArrayResortAscIterator, and its only difference is the false it passes as the last argument.
 */
package com.solberix.booster.map;

import com.carrotsearch.hppc.IntObjectHashMap;
import com.solberix.api.model.ColReadService;
import com.solberix.base.list.IntList;

/**
 * Groups collected row by row, walked descending from start.
 */
public class ArrayResortDescIterator extends ArrayResortAscIterator {

    public ArrayResortDescIterator(ColReadService service, IntObjectHashMap<IntList> rowsByDicIndex, int start) {
        super(service, rowsByDicIndex, start, false);
    }
}
