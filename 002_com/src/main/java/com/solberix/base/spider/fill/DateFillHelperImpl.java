/*
 * Lays out one level of date children as a continuous run of time steps, so gaps between the
 * smallest and largest date become fill positions. init finds the bounds, the size and any null
 * slot, then builds the map from display index to real child and the list of missing values. Every
 * public method reads these results, so all state is fixed at construction. Ascending order counts
 * steps up from min, and descending order counts down from max. A null child takes the first slot
 * when ascending and the last slot when descending.
 */
package com.solberix.base.spider.fill;

import com.solberix.api.model.Tree;
import com.solberix.base.spider.fill.date.DirectTimeGroup;
import com.solberix.base.spider.fill.date.DirectTimeGroupFactory;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DateFillHelperImpl implements DateFillHelper {
    //升序还是降序
    private boolean isAsc;
    private DirectTimeGroup timeGroup;

    /**
     * Display positions: the steps from min to max inclusive, plus one when a null child was seen.
     * It is 0 when the level has no dates and no null.
     */
    private int size = 0;
    private Object min = null;
    private Object max = null;
    /**
     * Maps a display index to a real child position; when two children share an index, the later
     * child wins.
     */
    private Map<Integer, Integer> realIndexMap;
    private boolean hasNull = false;
    /**
     * It is 1 only when ascending with a null child, because the null then takes index 0 and
     * pushes every date one slot later.
     */
    private int offset = 0;
    /**
     * Dates of the steps that no child reaches, in step order; getValue reads them when
     * dateSortByItself is false.
     */
    private List<Object> missValue;
    /**
     * When false, real children keep their given order in one block, and the missing dates fill
     * the remaining slots.
     */
    private boolean dateSortByItself = true;

    public DateFillHelperImpl(Tree tree, DateFillGroup timeGroup, boolean isAsc) {
        this.timeGroup = DirectTimeGroupFactory.find(timeGroup);
        this.isAsc = isAsc;
        init(tree);
    }

    public DateFillHelperImpl(Tree tree, DateFillGroup timeGroup, boolean isAsc, boolean dateSortByItself) {
        this.timeGroup = DirectTimeGroupFactory.find(timeGroup);
        this.isAsc = isAsc;
        // This is set before init because buildIndexMap reads it.
        this.dateSortByItself = dateSortByItself;
        init(tree);
    }

    private void init(Tree tree) {
        // This scan, and the ones in getMinNodeValue and getMaxNodeValue, set hasNull when a null
        // comes before the first date in the scan direction.
        Object first = isAsc ? getFirstNotNullNode(tree, 0, 1) : getFirstNotNullNode(tree, tree.getSize() - 1, -1);
        if (first != null) {
            min = getMinNodeValue(tree);
            max = getMaxNodeValue(tree);
            // Example: if diff(max, min) is 4, there are 5 date slots, or 6 with a null slot.
            size = (int) timeGroup.diff(max, min) + 1 + (hasNull ? 1 : 0);
            offset = hasNull ? (isAsc ? 1 : 0) : 0;
        } else {
            //全部都是null
            size = 0 + (hasNull ? 1 : 0);
        }
        // Both builders read size, min, max and offset, so they must run after the bounds are set.
        realIndexMap = buildIndexMap(tree);
        missValue = buildMissValue(tree);
    }

    private List<Object> buildMissValue(Tree tree) {
        // An empty tree yields null rather than an empty list.
        if (tree.getSize() == 0) {
            return null;
        }
        List<Object> missValue = new ArrayList<Object>();
        List<Integer> fakeIndex = new ArrayList<Integer>();
        for (int i = 0; i < tree.getSize(); i++) {
            Object value = timeGroup.format(tree.getNode(i).getValue());
            // These positions leave out offset, so they count plain steps from the bound.
            Integer index = value == null ? (isAsc ? 0 : size - 1) :
                    (isAsc ? (int) timeGroup.diff(value, min) : (int) timeGroup.diff(max, value));
            fakeIndex.add(index);
        }
        // Example, ascending: children at steps 0, 2 and 4 with size 5 leave steps 1 and 3, so the
        // list holds getNext(min, 1) and getNext(min, 3).
        for (int i = 0; i < size; i++) {
            if (!fakeIndex.contains(i)) {
                Object value =  isAsc ? timeGroup.getNext(min, i) : timeGroup.getNext(max,-i);
                missValue.add(value);
            }
        }
        return missValue;
    }

    private Object getMaxNodeValue(Tree tree) {
        max = getFirstNotNullNode(tree, 0, 1);
        for (int i = 0; i < tree.getSize(); i++) {
            Object back = tree.getNode(i).getValue();
            if (CompareUtils.compare(max, back) < 0) {
                max = back;
            }
        }
        return max;
    }

    private Object getMinNodeValue(Tree tree) {
        min = getFirstNotNullNode(tree, 0, 1);
        for (int i = 0; i < tree.getSize(); i++) {
            Object back = tree.getNode(i).getValue();
            if (back != null && CompareUtils.compare(min, back) > 0) {
                min = back;
            }
        }
        return min;
    }


    private Object getFirstNotNullNode(Tree tree, int position, int step) {
        if (position >= tree.getSize() || position < 0) {
            return null;
        }
        Object value = timeGroup.format(tree.getNode(position).getValue());
        hasNull = hasNull || (value == null);
        return value != null ? value : getFirstNotNullNode(tree, position + step, step);
    }

    private Map<Integer, Integer> buildIndexMap(Tree tree) {
        Map<Integer, Integer> realIndexMap = new HashMap<Integer, Integer>();
        for (int i = 0; i < tree.getSize(); i++) {
            Object value = timeGroup.format(tree.getNode(i).getValue());
            // With dateSortByItself false, the n real children take the last n slots when
            // ascending and the first n when descending, in their given order. For example,
            // ascending with size 5 and 3 children uses slots 2, 3 and 4.
            Integer index = value == null ? (isAsc ? 0 : size - 1) :
                    (dateSortByItself ?
                            (isAsc ? (int) timeGroup.diff(value, min) + offset : (int) timeGroup.diff(max, value) + offset)
                            : (isAsc ? size - tree.getSize() + i : i)
                    );
            realIndexMap.put(index, i);
        }
        return realIndexMap;
    }

    @Override
    public int getIndex(Object value) {
        Object formatValue = timeGroup.format(value);
        // Adds offset so the result matches the keys of realIndexMap.
        return (isAsc ? (int) timeGroup.diff(formatValue, min) : (int) timeGroup.diff(max, formatValue)) + offset;
    }

    @Override
    public int getSize() {
        return size;
    }

    @Override
    public boolean containIndex(int index) {
        return realIndexMap.containsKey(index);
    }

    @Override
    public int getRealIndex(int index) {
        // Unboxes the map entry, so callers must check containIndex first, as DateFillTree does.
        return realIndexMap.get(index);
    }

    private boolean isInRange(Object value) {
        return CompareUtils.compare(value, min) >= 0 && CompareUtils.compare(value, max) <= 0;
    }

    private boolean isInRange(int index) {
        return index >= 0 && index < size;
    }

    @Override
    public boolean isFillNode(Object value) {
        // A value is a fill value only if it is non-null, has no real child at its index, and lies
        // between min and max.
        return value != null && !containIndex(getIndex(value)) && isInRange(value);
    }

    @Override
    public Object createFillNodeValue(int index) {
        // Removes the null-slot shift. For example, ascending with a null child, index 0 becomes
        // -1 and yields null, so the null slot gets no fill value.
        index -= offset;
        return isInRange(index) ? getValue(index) : null;
    }

    private Object getValue(int index) {
        if (dateSortByItself) {
            return isAsc ? timeGroup.getNext(min, index) : timeGroup.getNext(max, -index);
        }
        // When descending, the fill slots follow the real block, so the index is lowered by size
        // minus the missing count, and by one less when hasNull is set. Example: size 5, three
        // children at 0 to 2 and two missing values, so index 3 reads entry 0.
        return isAsc ? missValue.get(index) : hasNull ? missValue.get(index + CollectionUtils.getSize(missValue) + 1 - size)
                : missValue.get(index + CollectionUtils.getSize(missValue) - size);
    }

}
