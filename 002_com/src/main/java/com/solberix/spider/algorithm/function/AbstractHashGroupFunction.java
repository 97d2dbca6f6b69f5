/*
 * Runs one group step: safeReleaseApply picks the rows, walks them with a TaskHelper that feeds
 * each row or partial into the SummarySet of its key, sorts and limits positions into the key and
 * set lists, then builds one Columnar per output column at its select position. Subclasses supply
 * the key, the comparison of keys and the group column values. The group map and the output
 * columns are registered with the context's MemoryController, checked while they grow and released
 * at the end.
 */
package com.solberix.spider.algorithm.function;

import com.solberix.api.data.columnar.Columnar;
import com.solberix.api.model.ColReadService;
import com.solberix.base.gvi.GVIFactory;
import com.solberix.base.gvi.GroupValueIndex;
import com.solberix.base.gvi.RowTraversalAction;
import com.solberix.constant.Type;
import com.solberix.spider.algorithm.context.FunctionContext;
import com.solberix.spider.algorithm.context.Group;
import com.solberix.spider.algorithm.context.Limit;
import com.solberix.spider.algorithm.context.Order;
import com.solberix.spider.algorithm.function.summary.SummarySet;
import com.solberix.spider.model.ArraySpiderDataModel;
import com.solberix.spider.model.SpiderDataModel;
import com.solberix.spider.utils.SafeTaskUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Groups rows through a hash map from the group key of a row to the summaries of its group, in
 * the order groups are first met. The map stage sums raw rows, the reduce stage merges partial
 * summaries. Then the groups are sorted by the query's order, and the limit is applied where it
 * is safe: always in the reduce stage (offset first), in the map stage only when the order is on
 * group columns alone (the top groups of the whole table are among the top groups of each part).
 *
 * @param <K> the group key of a row
 */
public abstract class AbstractHashGroupFunction<K> extends AbstractFunctionController {
    private final boolean reduce;

    protected AbstractHashGroupFunction(boolean reduce) {
        this.reduce = reduce;
    }

    /**
     * @return the key of the row's group
     */
    protected abstract K key(ColReadService[] groupServices, int row);

    /**
     * @return the values of group column index, one per key
     */
    protected abstract Columnar groupColumnar(ColReadService[] groupServices, List<K> keys, int index);

    /**
     * Compares two keys on group column index.
     */
    protected abstract int compareKey(K k1, K k2, int index);

    /**
     * @return whether the context is the reduce stage
     */
    protected boolean isReduce(FunctionContext context) {
        // Subclasses that serve both stages override this to decide per context instead of by the
        // constructor flag.
        return reduce;
    }

    /**
     * @return true when every row belongs to one group even if there is no row
     */
    protected boolean isSingleGroup() {
        // When true, one SummarySet is made before traversal and every row goes into it, so key is
        // never called.
        return false;
    }

    @Override
    public SpiderDataModel safeReleaseApply(FunctionContext context) {
        final MemoryController controller = context.memoryController();
        final Group group = context.group();
        final ColReadService[] groupServices = GroupFunctionUtils.getGroupServices(context);
        final boolean reduceStage = isReduce(context);
        // The row count comes from the first select reader, so the select needs at least one
        // column.
        int rowCount = context.select().get(0).getRowCount();
        GroupValueIndex gvi = context.where() == null ? GVIFactory.createFull(rowCount) : context.where().getGroupValueIndex();
        // Only the map stage with summaries narrows the rows by the group's aggregate filter; the
        // reduce stage takes its rows as they are.
        if (!reduceStage && group.summarySize() > 0) {
            gvi = gvi.and(group.getAggOrFilter());
        }
        final TaskHelper helper = createHelper(context, gvi, reduceStage);
        // A LinkedHashMap keeps groups in the order first met, which is the output order when no
        // sort applies.
        final Map<K, SummarySet> sets = new LinkedHashMap<K, SummarySet>();
        // The lone set is created before any row is seen, so the result holds one row even when no
        // row matches.
        final SummarySet[] single = isSingleGroup() ? new SummarySet[]{new SummarySet(group, helper.addAndGet())} : null;
        final int frequency = getSummaryMemoryCheckFrequency(context);
        final Object[] memoryHolder = new Object[]{sets};
        controller.register(memoryHolder);
        SafeTaskUtils.traversal(gvi, helper, new RowTraversalAction() {
            int counter = 0;

            @Override
            public void actionPerform(int row) {
                SummarySet set;
                if (single != null) {
                    set = single[0];
                } else {
                    K key = key(groupServices, row);
                    set = sets.get(key);
                    // Each new key costs one addAndGet call, which is where a helper may count
                    // groups against a restriction.
                    if (set == null) {
                        set = new SummarySet(group, helper.addAndGet());
                        sets.put(key, set);
                    }
                }
                helper.add(set, row);
                counter++;
                // Every frequency rows the heap is checked; an exhausted heap fails the query with
                // an OutOfMemoryError naming this loop.
                controller.checkMemWithFrequency(memoryHolder, counter, frequency, () -> getClass() + " loop oom");
            }
        });
        List<K> keys = new ArrayList<K>(sets.keySet());
        // In the single-group case keys stays empty while values holds the one set, so the two
        // lists differ in length.
        List<SummarySet> values = single != null ? Arrays.asList(single) : new ArrayList<SummarySet>(sets.values());
        List<Integer> selected = orderAndLimit(context, keys, values, reduceStage);
        List<K> selectedKeys = new ArrayList<K>();
        SummarySet[] selectedSets = new SummarySet[selected.size()];
        for (int i = 0; i < selected.size(); i++) {
            if (single == null) {
                selectedKeys.add(keys.get(selected.get(i)));
            }
            selectedSets[i] = values.get(selected.get(i));
        }
        // Output columns are placed at their select positions, so the group and summary columns
        // together must be exactly the positions 0 to groupSize+summarySize-1.
        Columnar[] columnars = new Columnar[group.groupSize() + group.summarySize()];
        controller.register(columnars);
        for (int i = 0; i < group.groupSize(); i++) {
            columnars[group.groupCol(i)] = groupColumnar(groupServices, selectedKeys, i);
            controller.checkMem(columnars, () -> getClass() + " fill group columnar oom");
        }
        for (int i = 0; i < group.summarySize(); i++) {
            columnars[group.summaryCol(i)] = GroupFunctionUtils.getSummaryColumn(group, selectedSets, i);
        }
        return ArraySpiderDataModel.array(columnars);
    }

    private TaskHelper createHelper(FunctionContext context, GroupValueIndex gvi, boolean reduceStage) {
        // The reduce stage always merges partials with TaskReduceHelper; the overridable overload
        // decides only for the map stage.
        return reduceStage ? new TaskReduceHelper(context) : createHelper(context, gvi);
    }

    /**
     * @return the helper of the map stage: rows in order when every row is taken
     */
    protected TaskHelper createHelper(FunctionContext context, GroupValueIndex gvi) {
        if (gvi.isFull()) {
            return new TaskMapFullHelper(context);
        }
        return new TaskMapNotFullHelper(context);
    }

    private List<Integer> orderAndLimit(FunctionContext context, final List<K> keys, final List<SummarySet> sets, boolean reduceStage) {
        // Positions start as 0..n-1, so an unsorted result keeps the first-met order.
        List<Integer> positions = new ArrayList<Integer>();
        for (int i = 0; i < sets.size(); i++) {
            positions.add(i);
        }
        final Order order = context.order();
        final Group group = context.group();
        boolean orderOnGroupsOnly = true;
        if (order != null && order.size() > 0) {
            List<Comparator<Integer>> comparators = new ArrayList<Comparator<Integer>>();
            for (int i = 0; i < order.size(); i++) {
                final int col = order.orderCol(i);
                final int groupIndex = indexOf(group, col, true);
                Comparator<Integer> comparator;
                // The keys.size() test sends group columns of a single-group result to the summary
                // comparison, since that case has no keys.
                if (groupIndex >= 0 && keys.size() == sets.size()) {
                    comparator = (a, b) -> compareKey(keys.get(a), keys.get(b), groupIndex);
                } else {
                    // Any order column that is not a group key turns this flag off, which rules
                    // out the early limit in the map stage.
                    orderOnGroupsOnly = false;
                    final int summaryIndex = indexOf(group, col, false);
                    // An order column that is neither a group nor a summary column gives index -1,
                    // and compareSummary then returns 0, so it leaves the sort unchanged.
                    comparator = (a, b) -> compareSummary(group, sets.get(a), sets.get(b), summaryIndex);
                }
                comparators.add(order.isAsc(i) ? comparator : comparator.reversed());
            }
            // Compares column by column until one differs; List.sort is stable, so groups equal on
            // every column keep their first-met order.
            positions.sort((a, b) -> {
                for (Comparator<Integer> comparator : comparators) {
                    int result = comparator.compare(a, b);
                    if (result != 0) {
                        return result;
                    }
                }
                return 0;
            });
        }
        Limit limit = context.limit();
        if (limit == null) {
            return positions;
        }
        int offset = Math.max(0, limit.getOffset());
        if (reduceStage) {
            // The reduce stage skips offset groups, then keeps at most limit; the long sum stops a
            // limit near Integer.MAX_VALUE from overflowing. For example, 8 groups with offset 5
            // and limit 10 give from 5 and to 8, so three groups remain.
            int from = Math.min(offset, positions.size());
            int to = (int) Math.min(positions.size(), (long) from + limit.getLimit());
            return new ArrayList<Integer>(positions.subList(from, to));
        }
        // A map-stage part keeps its first offset+limit groups from position 0 without skipping,
        // because the reduce stage applies the offset over all parts; offset 5 and limit 10 keep
        // 15 groups per part.
        if (order != null && order.size() > 0 && orderOnGroupsOnly) {
            int to = (int) Math.min(positions.size(), (long) offset + limit.getLimit());
            return new ArrayList<Integer>(positions.subList(0, to));
        }
        // When ordered by a summary or not ordered at all, a part cannot tell which groups
        // survive, so it keeps them all.
        return positions;
    }

    private static int indexOf(Group group, int col, boolean groupCol) {
        // Returns the index of the first group or summary entry naming col, or -1; that index, not
        // col, is what compareKey and compareSummary take.
        int size = groupCol ? group.groupSize() : group.summarySize();
        for (int i = 0; i < size; i++) {
            if ((groupCol ? group.groupCol(i) : group.summaryCol(i)) == col) {
                return i;
            }
        }
        return -1;
    }

    private static int compareSummary(Group group, SummarySet s1, SummarySet s2, int index) {
        if (index < 0) {
            return 0;
        }
        // The summary's type picks the comparison; any type not listed compares through getDouble.
        Type type = group.getType(index);
        switch (type) {
            case Bool:
                return Boolean.compare(s1.getBool(index), s2.getBool(index));
            case String:
                return compareObjects(s1.getString(index), s2.getString(index));
            case Date:
                return compareObjects(s1.getDate(index), s2.getDate(index));
            case Time:
                return compareObjects(s1.getTime(index), s2.getTime(index));
            case Timestamp:
                return compareObjects(s1.getTimestamp(index), s2.getTimestamp(index));
            default:
                return Double.compare(s1.getDouble(index), s2.getDouble(index));
        }
    }

    /**
     * Nulls first, then the natural order; values that are not comparable compare by their text.
     */
    @SuppressWarnings("unchecked")
    protected static int compareObjects(Object o1, Object o2) {
        // The same reference, including two nulls, counts as equal.
        if (o1 == o2) {
            return 0;
        }
        if (o1 == null) {
            return -1;
        }
        if (o2 == null) {
            return 1;
        }
        // Numbers of different classes compare by double value: Integer 10 against Double 9.5
        // gives 1.
        if (o1 instanceof Number && o2 instanceof Number) {
            return Double.compare(((Number) o1).doubleValue(), ((Number) o2).doubleValue());
        }
        // compareTo runs only when o2 is an instance of o1's class, which avoids a
        // ClassCastException between unrelated types.
        if (o1 instanceof Comparable && o1.getClass().isInstance(o2)) {
            return ((Comparable<Object>) o1).compareTo(o2);
        }
        return o1.toString().compareTo(o2.toString());
    }

    @Override
    protected void release(MemoryController memoryController) {
        memoryController.release();
    }
}
