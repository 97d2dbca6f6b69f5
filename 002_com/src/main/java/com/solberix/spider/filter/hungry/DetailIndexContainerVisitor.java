/*
 * Maps an index container, whose values are group positions, to the rows of one column whose
 * dictionary entry satisfies it. Each method first turns the container's group positions into
 * dictionary positions through colReadService. It then walks every row, reads that row's
 * dictionary position and adds matching rows to a new GroupValueIndex in ascending order.
 */
package com.solberix.spider.filter.hungry;

import com.solberix.api.model.ColReadService;
import com.solberix.base.gvi.GVIFactory;
import com.solberix.base.gvi.GroupValueIndex;
import com.solberix.base.list.IntList;
import com.solberix.base.roaringbitmap.RoaringBitmap;

import java.util.Arrays;

class DetailIndexContainerVisitor implements IndexContainerVisitor<GroupValueIndex> {
    private final ColReadService colReadService;

    DetailIndexContainerVisitor(ColReadService colReadService) {
        this.colReadService = colReadService;
    }

    @Override
    public GroupValueIndex visitEquals(EqualsContainer container) {
        int index = container.getIndex();
        // The group index is translated to a dictionary index once, then each row's dictionary
        // index is checked against it.
        int dicIndex = colReadService.getDicIndexByGroupIndex(index);
        GroupValueIndex gvi = GVIFactory.createEmpty();
        for (int i = 0; i < colReadService.getRowCount(); i++) {
            if (colReadService.getDicIndexByRow(i) == dicIndex) {
                gvi.add(i);
            }
        }
        return gvi;
    }

    @Override
    public GroupValueIndex visitNotEquals(NotEqualsContainer container) {
        int index = container.getIndex();
        int dicIndex = colReadService.getDicIndexByGroupIndex(index);
        GroupValueIndex gvi = GVIFactory.createEmpty();
        for (int i = 0; i < colReadService.getRowCount(); i++) {
            // Every row whose dictionary index differs is kept, the exact inverse of visitEquals
            // over the same rows.
            if (colReadService.getDicIndexByRow(i) != dicIndex) {
                gvi.add(i);
            }
        }
        return gvi;
    }

    @Override
    public GroupValueIndex visitIn(InContainer container) {
        IntList list = container.getIn();
        RoaringBitmap roaringBitmap = new RoaringBitmap();
        // The group positions become a bitmap of dictionary indices, so duplicates collapse and
        // each row check is one membership lookup; an empty list gives an empty bitmap, so visitIn
        // returns no rows.
        Arrays.stream(list.toArray()).forEach(value -> roaringBitmap.add(colReadService.getDicIndexByGroupIndex(value)));
        GroupValueIndex gvi = GVIFactory.createEmpty();
        for (int i = 0; i < colReadService.getRowCount(); i++) {
            if (roaringBitmap.contains(colReadService.getDicIndexByRow(i))) {
                gvi.add(i);
            }
        }
        return gvi;
    }

    @Override
    public GroupValueIndex visitNotIn(NotInContainer container) {
        IntList list = container.getIn();
        RoaringBitmap roaringBitmap = new RoaringBitmap();
        Arrays.stream(list.toArray()).forEach(value -> roaringBitmap.add(colReadService.getDicIndexByGroupIndex(value)));
        GroupValueIndex gvi = GVIFactory.createEmpty();
        for (int i = 0; i < colReadService.getRowCount(); i++) {
            // With an empty list nothing is in the bitmap, so every row is kept.
            if (!roaringBitmap.contains(colReadService.getDicIndexByRow(i))) {
                gvi.add(i);
            }
        }
        return gvi;
    }

    @Override
    public GroupValueIndex visitBetween(BetweenContainer container) {
        int min = container.getMin();
        int max = container.getMax();
        int minDicIndex = colReadService.getDicIndexByGroupIndex(min);
        int maxDicIndex = colReadService.getDicIndexByGroupIndex(max);
        GroupValueIndex gvi = GVIFactory.createEmpty();
        for (int i = 0; i < colReadService.getRowCount(); i++) {
            int dicIndexByRow = colReadService.getDicIndexByRow(i);
            // The range is inclusive on dictionary position: if group 2 maps to dictionary index 5
            // and group 4 to 9, rows with dictionary index 5 through 9 match. If min maps above
            // max, no row matches.
            if (dicIndexByRow >= minDicIndex && dicIndexByRow <= maxDicIndex) {
                gvi.add(i);
            }
        }
        return gvi;
    }

    @Override
    public GroupValueIndex visitNotBetween(NotBetweenContainer container) {
        int min = container.getMin();
        int max = container.getMax();
        int minDicIndex = colReadService.getDicIndexByGroupIndex(min);
        int maxDicIndex = colReadService.getDicIndexByGroupIndex(max);
        GroupValueIndex gvi = GVIFactory.createEmpty();
        for (int i = 0; i < colReadService.getRowCount(); i++) {
            int dicIndexByRow = colReadService.getDicIndexByRow(i);
            // Rows outside the inclusive dictionary range match; with bounds 5 and 9, indices 4
            // and 10 pass while 5 and 9 do not.
            if (dicIndexByRow < minDicIndex || dicIndexByRow > maxDicIndex) {
                gvi.add(i);
            }
        }
        return gvi;
    }

    @Override
    public GroupValueIndex visitTrue(TrueContainer container) {
        // Every row matches.
        return GVIFactory.createFull(colReadService.getRowCount());
    }

    @Override
    public GroupValueIndex visitFalse(FalseContainer container) {
        return GVIFactory.createEmpty();
    }
}
