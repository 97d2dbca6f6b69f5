/*
 * Iterates groups built from rows already collected per dictionary index. sort maps each
 * dictionary index to its group and orders the groups ascending, keeping each group's row list at
 * the same array position, and the shared cursor walks them. onMove keeps currentRows on the list
 * of the group just returned, and getGVI wraps that list.
 */
package com.solberix.booster.map;

import com.carrotsearch.hppc.IntObjectHashMap;
import com.carrotsearch.hppc.cursors.IntObjectCursor;
import com.solberix.api.model.ColReadService;
import com.solberix.base.gvi.GVIFactory;
import com.solberix.base.gvi.GroupValueIndex;
import com.solberix.base.list.IntList;

import java.util.Arrays;

/**
 * Groups collected row by row: rowsByDicIndex maps each dictionary index to the rows that have it.
 * Walks the groups ascending from start; a group's rows are the collected ones.
 */
public class ArrayResortAscIterator extends AbstractGroupArrayIterator {
    private final IntList[] rowsByPosition;
    private IntList currentRows;

    public ArrayResortAscIterator(ColReadService service, IntObjectHashMap<IntList> rowsByDicIndex, int start) {
        this(service, rowsByDicIndex, start, true);
    }

    ArrayResortAscIterator(ColReadService service, IntObjectHashMap<IntList> rowsByDicIndex, int start, boolean asc) {
        // sort runs before the superclass constructor so the base class gets sorted groups; the
        // Object[] carries both arrays through the private constructor.
        this(sort(service, rowsByDicIndex), start, asc);
    }

    private ArrayResortAscIterator(Object[] sorted, int start, boolean asc) {
        super((int[]) sorted[0], start, asc);
        this.rowsByPosition = (IntList[]) sorted[1];
    }

    /**
     * [0] the group indexes ascending, [1] the rows of each, at the same positions.
     */
    private static Object[] sort(ColReadService service, IntObjectHashMap<IntList> rowsByDicIndex) {
        long[] packed = new long[rowsByDicIndex.size()];
        IntList[] lists = new IntList[rowsByDicIndex.size()];
        int i = 0;
        for (IntObjectCursor<IntList> cursor : rowsByDicIndex) {
            lists[i] = cursor.value;
            // group index in the high half, slot of the list in the low half, so sorting keeps the
            // pairing
            packed[i] = ((long) service.getGroupIndexByDicIndex(cursor.key) << 32) | i;
            i++;
        }
        // Sorting the packed values orders them by group, with ties broken by slot; e.g. group 7
        // from slot 2 packs as 7 * 2^32 + 2.
        Arrays.sort(packed);
        int[] groups = new int[packed.length];
        IntList[] rows = new IntList[packed.length];
        for (int j = 0; j < packed.length; j++) {
            groups[j] = (int) (packed[j] >> 32);
            // Casting to int keeps the low 32 bits, which give back the slot, since slots are
            // below 2^31.
            rows[j] = lists[(int) packed[j]];
        }
        return new Object[]{groups, rows};
    }

    @Override
    protected void onMove(int position) {
        // This runs before next() moves the position, so currentRows always belongs to current.
        currentRows = rowsByPosition[position];
    }

    @Override
    public GroupValueIndex getGVI(GroupValueIndex rows) {
        // the collected rows already lie within the rows the iterator was built from
        return GVIFactory.create(currentRows);
    }
}
