/*
 * Lays the children of one tree level out on a continuous run of date slots of a DirectTimeGroup,
 * so gaps between the smallest and largest date can be filled. Construction scans the tree and
 * finds min and max. From them it derives the slot count, maps slot indexes to real child
 * positions, and lists the dates that no child covers. After init the interface methods only read
 * this state. Ascending order counts slots up from min, descending counts them down from max.
 */
package com.solberix.base.direct.impl.executor.datefill;

import com.solberix.api.model.Tree;
import com.solberix.base.api.widget.group.DateWidgetGroup;
import com.solberix.base.direct.impl.executor.datefill.date.DirectTimeGroup;
import com.solberix.base.direct.impl.executor.datefill.date.DirectTimeGroupFactory;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DateFillHelperImpl implements DateFillHelper {

    private DirectTimeGroup timeGroup;

    private Map<Integer, Integer> realIndexMap;

    private List<Object> missValue;

    private int size = 0;

    private boolean isAsc;

    private Object min = null;

    private Object max = null;

    private boolean hasNull = false;

    /**
     * 1 only when ascending with a null slot, because the null then takes slot 0 and every date
     * slot moves up by one; otherwise 0, and the null slot, if any, is the last one.
     */
    private int offset = 0;

    /**
     * When false, real nodes keep their tree order at one end of the slots, and fill values are
     * taken from missValue instead of being computed from min or max.
     */
    private boolean dateSortByItself = true;

    public DateFillHelperImpl(Tree tree, DateWidgetGroup.Type timeGroup, boolean isAsc) {
        this.timeGroup = DirectTimeGroupFactory.find(timeGroup);
        this.isAsc = isAsc;
        init(tree);
    }

    public DateFillHelperImpl(Tree tree, DateWidgetGroup.Type timeGroup, boolean isAsc, boolean dateSortByItselt) {
        this.timeGroup = DirectTimeGroupFactory.find(timeGroup);
        this.isAsc = isAsc;
        this.dateSortByItself = dateSortByItselt;
        init(tree);
    }

    private void init(Tree tree) {
        // hasNull is set as a side effect of this scan and of the min and max scans, and only for
        // nulls met before the first non-null value of a scan.
        Object first = isAsc ? getFirstNotNullNode(tree, 0, 1) :
                getFirstNotNullNode(tree, tree.getSize() - 1, -1);
        if (first != null) {
            min = getMinNodeValue(tree);
            max = getMaxNodeValue(tree);
            // Example with a month grouping: min January and max April give diff 3, so 4 slots, or
            // 5 when a null was seen.
            size = (int) timeGroup.diff(max, min) + 1 + (hasNull ? 1 : 0);
            offset = hasNull ? isAsc ? 1 : 0 : 0;
        } else {
            // With no non-null value, min and max stay null and the only possible slot is the null
            // one.
            size = 0 + (hasNull ? 1 : 0);
        }
        realIndexMap = buildIndexMap(tree);
        missValue = buildMissValue(tree);
    }

    /**
     * Lists, in slot order, the dates of the slots that no real node covers; indexes here leave
     * out offset, and an empty tree yields null.
     */
    private List<Object> buildMissValue(Tree tree) {
        if (tree.getSize() == 0) {
            return null;
        }
        List<Object> missValue = new ArrayList<Object>();
        List<Integer> fakeIndex = new ArrayList<Integer>();
        for (int i = 0; i < tree.getSize(); i++) {
            Object value = timeGroup.format(tree.getNode(i).getValue());
            Integer index = value == null ? isAsc ? 0 : size - 1 : isAsc ? (int) timeGroup.diff(value, min) : (int) timeGroup.diff(max, value);
            fakeIndex.add(index);
        }
        for (int i = 0; i < size; i++) {
            if (!fakeIndex.contains(i)) {
                Object value = isAsc ? timeGroup.getNext(min, i) : timeGroup.getNext(max, -i);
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
            if (null != back && CompareUtils.compare(min, back) > 0) {
                min = back;
            }
        }
        return min;
    }

    private Object getFirstNotNullNode(Tree tree, int position, int step) {
        if (position < tree.getSize() && position >= 0) {
            Object value = timeGroup.format(tree.getNode(position).getValue());
            hasNull = hasNull || value == null;
            // Recursive, one call per leading null; each value is formatted through the time group
            // before it is tested.
            return value != null ? value : getFirstNotNullNode(tree, position + step, step);
        } else {
            return null;
        }
    }

    private Map<Integer, Integer> buildIndexMap(Tree tree) {
        Map<Integer, Integer> realIndexMap = new HashMap<Integer, Integer>();
        for (int i = 0; i < tree.getSize(); i++) {
            Object value = timeGroup.format(tree.getNode(i).getValue());
            Integer index = value == null ? isAsc ? 0 : size - 1 :
                    dateSortByItself ? isAsc ? (int) timeGroup.diff(value, min) + offset : (int) timeGroup.diff(max, value) + offset :
                            isAsc ? size - tree.getSize() + i : i;
            // If two nodes map to the same slot, the later position overwrites the earlier one.
            realIndexMap.put(index, i);
        }
        return realIndexMap;
    }

    @Override
    public int getIndex(Object value) {
        Object formatValue = timeGroup.format(value);
        // Does not handle null; isFillNode checks for null before calling this.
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
        // Unboxing throws NullPointerException when no real node has the index, so check
        // containIndex first.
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
        // A filler value is a non-null date within min and max whose slot has no real node.
        return value != null && !containIndex(getIndex(value)) && isInRange(value);
    }

    @Override
    public Object createFillNodeValue(int index) {
        // Removes the null-slot shift, so the index counts from min when ascending or from max
        // when descending; an index outside 0 to size-1 yields null.
        index = index - offset;
        Object value = getValue(index);
        return isInRange(index) ? value : null;
    }

    private Object getValue(int index) {
        if (dateSortByItself) {
            return isAsc ? timeGroup.getNext(min, index) : timeGroup.getNext(max, -index);
        } else {
            // Descending example: size 5, no null, real nodes in slots 0 to 2, so missValue has 2
            // entries; index 3 reads entry 3+2-5=0 and index 4 reads entry 1.
            return isAsc ? missValue.get(index) :
                    hasNull ? missValue.get(index + CollectionUtils.getSize(missValue) + 1 - size)
                            : missValue.get(index + CollectionUtils.getSize(missValue) - size);
        }

    }
}
