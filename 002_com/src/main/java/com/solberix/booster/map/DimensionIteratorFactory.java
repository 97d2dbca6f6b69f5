/*
 * Builds a DimensionIterator that walks the distinct values of one dimension column, limited to
 * the rows of a GroupValueIndex, ascending or descending from a start group index. The public
 * methods differ only in where they start: at the first or last group, or at a position worked out
 * from an offset value found with SearchUtils, either including or excluding that value. The
 * private build chooses the iterator: a full index iterates groups directly, and otherwise the row
 * count picks an empty, single-row, dictionary-index bitmap or per-value row-list iterator.
 */
package com.solberix.booster.map;

import com.carrotsearch.hppc.IntObjectHashMap;
import com.solberix.api.model.ColReadService;
import com.solberix.base.gvi.GVIType;
import com.solberix.base.gvi.GroupValueIndex;
import com.solberix.base.list.IntList;
import com.solberix.base.roaringbitmap.RoaringBitmap;
import com.solberix.utils.MatchAndIndex;
import com.solberix.utils.SearchUtils;

public class DimensionIteratorFactory {
    public static DimensionIterator build(ColReadService colReadService, GroupValueIndex gvi, boolean isAsc) {
        // Ascending starts at group 0 and descending at the last group, groupSize() - 1.
        return build(colReadService, gvi, isAsc ? 0 : colReadService.groupSize() - 1, isAsc);
    }

    public static DimensionIterator includeBuild(ColReadService colReadService, GroupValueIndex gvi, Object offsetValue, boolean isAsc) {
        MatchAndIndex matchAndIndex = SearchUtils.searchWithObject(colReadService, offsetValue);
        // When the offset value is found, iteration starts on it in either direction. When it is
        // not found, ascending starts one past the returned index and descending starts at the
        // index itself.
        if (matchAndIndex.isMatch()) {
            return build(colReadService, gvi, matchAndIndex.getIndex(), isAsc);
        } else {
            if (isAsc) {
                return build(colReadService, gvi, matchAndIndex.getIndex() + 1, true);
            } else {
                return build(colReadService, gvi, matchAndIndex.getIndex(), false);
            }
        }
    }

    public static DimensionIterator excludeBuild(ColReadService colReadService, GroupValueIndex gvi, Object offsetValue, boolean isAsc) {
        MatchAndIndex matchAndIndex = SearchUtils.searchWithObject(colReadService, offsetValue);
        // Excluding a found offset starts one group past it in the direction of travel. For a
        // match at 5, ascending starts at 6 and descending at 4.
        if (matchAndIndex.isMatch()) {
            if (isAsc) {
                return build(colReadService, gvi, matchAndIndex.getIndex() + 1, true);
            } else {
                return build(colReadService, gvi, matchAndIndex.getIndex() - 1, false);
            }
        } else {
            // A value that is not found starts at the same place as in includeBuild, since there
            // is no value to skip.
            if (isAsc) {
                return build(colReadService, gvi, matchAndIndex.getIndex() + 1, true);
            } else {
                return build(colReadService, gvi, matchAndIndex.getIndex(), false);
            }
        }
    }

    private static DimensionIterator build(ColReadService colReadService, GroupValueIndex gvi, int startGroupIndex, boolean isAsc) {
        if (gvi.getType() == GVIType.Full) {
            return isAsc ? new FullAscIterator(colReadService, startGroupIndex) : new FullDescIterator(colReadService, startGroupIndex);
        }
        // start positions outside the group range map to sentinel dictionary indexes
        int cursorDicIndex = startGroupIndex < 0 ? -1 : startGroupIndex > colReadService.groupSize() - 1 ? Integer.MAX_VALUE : colReadService.getDicIndexByGroupIndex(startGroupIndex);
        // The number of rows in the index, not the number of groups, chooses the SortTool.
        SortTool sortTool = SortToolUtils.getSortTool(gvi.count());
        switch (sortTool) {
            case EMPTY:
                return new EmptyIterator();
            case SINGLE:
                // A one-element array lets the lambda set the result. The single row gives a
                // SingleIterator only if its dictionary index lies on the travel side of the
                // cursor: ascending with cursor 3 accepts dictionary index 3 or higher.
                final DimensionIterator[] iterator = new DimensionIterator[1];
                gvi.traversal(row -> {
                    int dicIndex = colReadService.getDicIndexByRow(row);
                    if (isAsc) {
                        iterator[0] = dicIndex >= cursorDicIndex ? new SingleIterator(colReadService, colReadService.getGroupIndexByDicIndex(dicIndex), row) : new EmptyIterator();
                    } else {
                        iterator[0] = dicIndex <= cursorDicIndex ? new SingleIterator(colReadService, colReadService.getGroupIndexByDicIndex(dicIndex), row) : new EmptyIterator();
                    }
                });
                return iterator[0];
            case INT_ARRAY:
                RoaringBitmap bitmap = new RoaringBitmap();
                // Only the distinct dictionary indexes are kept, not the rows, and the bitmap
                // holds them in sorted order.
                gvi.traversal(row -> bitmap.add(colReadService.getDicIndexByRow(row)));
                return isAsc ? new ArrayAscIterator(colReadService, bitmap, startGroupIndex) : new ArrayDescIterator(colReadService, bitmap, startGroupIndex);
            case INT_ARRAY_RE_SORT:
                // Rows are grouped by dictionary index, so the iterator can hand out all rows of
                // one value together.
                IntObjectHashMap<IntList> map = new IntObjectHashMap<IntList>();
                gvi.traversal(row -> {
                    int dicIndex = colReadService.getDicIndexByRow(row);
                    IntList list = map.get(dicIndex);
                    if (list == null) {
                        list = new IntList();
                        list.add(row);
                        map.put(dicIndex, list);
                    } else {
                        list.add(row);
                    }
                });
                return isAsc ? new ArrayResortAscIterator(colReadService, map, startGroupIndex) : new ArrayResortDescIterator(colReadService, map, startGroupIndex);
            default:
                // Reached when SortToolUtils returns a constant that has no case here.
                throw new IllegalStateException("Undefined SortTool Enum: " + sortTool.name());
        }
    }
}
