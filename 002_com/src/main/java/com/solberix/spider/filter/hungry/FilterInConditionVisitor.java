/*
 * Finds which group positions of a column match any value of an IN list and returns those
 * positions as an IntList. Each visit method is picked through TypeVisitor by the column's type
 * and first converts the shared values array to that type with CastUtils. When the list holds at
 * most HASH_MAP_CONTAINER_LIMIT entries, the values go into a HashMap used as a set, and every
 * group index from 0 to groupSize() is tested against it. Otherwise each value is looked up on its
 * own with SearchUtils.search, and only a matched index is kept.
 */
package com.solberix.spider.filter.hungry;

import com.solberix.api.model.ColReadService;
import com.solberix.base.list.IntList;
import com.solberix.constant.TypeVisitor;
import com.solberix.utils.CastUtils;
import com.solberix.utils.MatchAndIndex;
import com.solberix.utils.SearchUtils;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

class FilterInConditionVisitor implements TypeVisitor<IntList> {
    /**
     * Column reader that supplies groupSize() and the per-group values on the hash path, and is
     * handed to SearchUtils.search on the fallback path.
     */
    private final ColReadService colReadService;
    /**
     * Raw IN-list operands; they are never changed here, and each visit method converts them
     * afresh into the typed array it works on.
     */
    private final Object[] values;
    /**
     * Shared upper bound on IN-list length for the HashMap set; it is public, but this class reads
     * it only through checkCapacity.
     */
    public static final int HASH_MAP_CONTAINER_LIMIT = 2000000;

    FilterInConditionVisitor(ColReadService colReadService, Object[] values) {
        this.colReadService = colReadService;
        this.values = values;
    }

    /**
     * Result order depends on the path. The hash path adds group indexes in ascending order and
     * collapses repeated values. The search path adds one index per matched value in the values'
     * order, so a value listed twice gives its index twice. Example: values {true, true} over
     * groups [false, true] gives [1] by hash lookup.
     */
    @Override
    public IntList visitBool() {
        boolean[] valueTarget = CastUtils.toBoolean(values);
        IntList results = new IntList();
        if (checkCapacity(valueTarget.length)) {
            // Only the keys matter, and the null mapping carries nothing, so containsKey works as
            // set membership; the list length serves as the map's initial capacity.
            Map<Boolean, Object> container = new HashMap<Boolean, Object>(valueTarget.length);
            for (boolean value : valueTarget) {
                container.put(value, null);
            }
            // Each group value is read once and autoboxed for the lookup, so the cost is one map
            // probe per group, independent of how many values the list holds.
            for (int i = 0; i < colReadService.groupSize(); i++) {
                boolean groupValue = colReadService.getBoolGroupValue(i);
                if (container.containsKey(groupValue)) {
                    results.add(i);
                }
            }
        } else {
            for (boolean value : valueTarget) {
                // The match flag and index come from SearchUtils over the column's groups; only a
                // match adds its index, so values absent from the column are skipped without any
                // error.
                MatchAndIndex searchResult = SearchUtils.search(colReadService, value);
                if (searchResult.isMatch()) {
                    results.add(searchResult.getIndex());
                }
            }
        }
        return results;
    }

    /**
     * The IN values become doubles, and each int group value is widened to double before the
     * lookup. An operand of 3.0 therefore matches group value 3, while 3.5 matches nothing.
     */
    @Override
    public IntList visitInt() {
        double[] valueTarget = CastUtils.toDouble(values);
        IntList results = new IntList();
        if (checkCapacity(valueTarget.length)) {
            Map<Double, Object> container = new HashMap<Double, Object>(valueTarget.length);
            for (double value : valueTarget) {
                container.put(value, null);
            }
            for (int i = 0; i < colReadService.groupSize(); i++) {
                double groupValue = colReadService.getIntGroupValue(i);
                if (container.containsKey(groupValue)) {
                    results.add(i);
                }
            }
        } else {
            for (double value : valueTarget) {
                MatchAndIndex searchResult = SearchUtils.search(colReadService, value);
                if (searchResult.isMatch()) {
                    results.add(searchResult.getIndex());
                }
            }
        }
        return results;
    }

    /**
     * The lookup uses Float.equals through the boxed keys, which compares bit patterns. A NaN in
     * the list matches a NaN group value, and 0.0f does not match -0.0f.
     */
    @Override
    public IntList visitFloat() {
        float[] valueTarget = CastUtils.toFloat(values);
        IntList results = new IntList();
        if (checkCapacity(valueTarget.length)) {
            Map<Float, Object> container = new HashMap<Float, Object>(valueTarget.length);
            for (float value : valueTarget) {
                container.put(value, null);
            }
            for (int i = 0; i < colReadService.groupSize(); i++) {
                float groupValue = colReadService.getFloatGroupValue(i);
                if (container.containsKey(groupValue)) {
                    results.add(i);
                }
            }
        } else {
            for (float value : valueTarget) {
                MatchAndIndex searchResult = SearchUtils.search(colReadService, value);
                if (searchResult.isMatch()) {
                    results.add(searchResult.getIndex());
                }
            }
        }
        return results;
    }

    /**
     * Same two-path scheme, with group values read by getLongGroupValue and matched as boxed Long
     * keys.
     */
    @Override
    public IntList visitLong() {
        long[] valueTarget = CastUtils.toLong(values);
        IntList results = new IntList();
        if (checkCapacity(valueTarget.length)) {
            Map<Long, Object> container = new HashMap<Long, Object>(valueTarget.length);
            for (long value : valueTarget) {
                container.put(value, null);
            }
            for (int i = 0; i < colReadService.groupSize(); i++) {
                long groupValue = colReadService.getLongGroupValue(i);
                if (container.containsKey(groupValue)) {
                    results.add(i);
                }
            }
        } else {
            for (long value : valueTarget) {
                MatchAndIndex searchResult = SearchUtils.search(colReadService, value);
                if (searchResult.isMatch()) {
                    results.add(searchResult.getIndex());
                }
            }
        }
        return results;
    }

    /**
     * Boxed Double keys compare by Double.equals, so, as with floats, NaN matches NaN and 0.0
     * differs from -0.0.
     */
    @Override
    public IntList visitDouble() {
        double[] valueTarget = CastUtils.toDouble(values);
        IntList results = new IntList();
        if (checkCapacity(valueTarget.length)) {
            Map<Double, Object> container = new HashMap<Double, Object>(valueTarget.length);
            for (double value : valueTarget) {
                container.put(value, null);
            }
            for (int i = 0; i < colReadService.groupSize(); i++) {
                double groupValue = colReadService.getDoubleGroupValue(i);
                if (container.containsKey(groupValue)) {
                    results.add(i);
                }
            }
        } else {
            for (double value : valueTarget) {
                MatchAndIndex searchResult = SearchUtils.search(colReadService, value);
                if (searchResult.isMatch()) {
                    results.add(searchResult.getIndex());
                }
            }
        }
        return results;
    }

    /**
     * Group values come back untyped from getGroupValue and pass through CastUtils.toString. A
     * match therefore needs the string form CastUtils gives the group to equal the converted
     * operand.
     */
    @Override
    public IntList visitString() {
        String[] valueTarget = CastUtils.toString(values);
        IntList results = new IntList();
        if (checkCapacity(valueTarget.length)) {
            Map<String, Object> container = new HashMap<String, Object>(valueTarget.length);
            for (String value : valueTarget) {
                container.put(value, null);
            }
            for (int i = 0; i < colReadService.groupSize(); i++) {
                String groupValue = CastUtils.toString(colReadService.getGroupValue(i));
                if (container.containsKey(groupValue)) {
                    results.add(i);
                }
            }
        } else {
            for (String value : valueTarget) {
                MatchAndIndex searchResult = SearchUtils.search(colReadService, value);
                if (searchResult.isMatch()) {
                    results.add(searchResult.getIndex());
                }
            }
        }
        return results;
    }

    /**
     * Date groups are stored as longs and rebuilt with CastUtils.toDate for each group. Matching
     * rests on Date.equals and hashCode, which compare the millisecond value from getTime().
     */
    @Override
    public IntList visitDate() {
        Date[] valueTarget = CastUtils.toDate(values);
        IntList results = new IntList();
        if (checkCapacity(valueTarget.length)) {
            Map<Date, Object> container = new HashMap<Date, Object>(valueTarget.length);
            for (Date value : valueTarget) {
                container.put(value, null);
            }
            for (int i = 0; i < colReadService.groupSize(); i++) {
                Date groupValue = CastUtils.toDate(colReadService.getLongGroupValue(i));
                if (container.containsKey(groupValue)) {
                    results.add(i);
                }
            }
        } else {
            for (Date value : valueTarget) {
                MatchAndIndex searchResult = SearchUtils.search(colReadService, value);
                if (searchResult.isMatch()) {
                    results.add(searchResult.getIndex());
                }
            }
        }
        return results;
    }

    /**
     * Works like visitDate, but group longs are rebuilt as Time, so a Time operand matches only
     * when its millisecond value equals the rebuilt one.
     */
    @Override
    public IntList visitTime() {
        Time[] valueTarget = CastUtils.toTime(values);
        IntList results = new IntList();
        if (checkCapacity(valueTarget.length)) {
            Map<Time, Object> container = new HashMap<Time, Object>(valueTarget.length);
            for (Time value : valueTarget) {
                container.put(value, null);
            }
            for (int i = 0; i < colReadService.groupSize(); i++) {
                Time groupValue = CastUtils.toTime(colReadService.getLongGroupValue(i));
                if (container.containsKey(groupValue)) {
                    results.add(i);
                }
            }
        } else {
            for (Time value : valueTarget) {
                MatchAndIndex searchResult = SearchUtils.search(colReadService, value);
                if (searchResult.isMatch()) {
                    results.add(searchResult.getIndex());
                }
            }
        }
        return results;
    }

    /**
     * Group longs are rebuilt as Timestamp. Timestamp.equals also compares the nanosecond field,
     * so both sides must agree on it as well as on the millisecond value.
     */
    @Override
    public IntList visitTimestamp() {
        Timestamp[] valueTarget = CastUtils.toTimestamp(values);
        IntList results = new IntList();
        if (checkCapacity(valueTarget.length)) {
            Map<Timestamp, Object> container = new HashMap<Timestamp, Object>(valueTarget.length);
            for (Timestamp value : valueTarget) {
                container.put(value, null);
            }
            for (int i = 0; i < colReadService.groupSize(); i++) {
                Timestamp groupValue = CastUtils.toTimestamp(colReadService.getLongGroupValue(i));
                if (container.containsKey(groupValue)) {
                    results.add(i);
                }
            }
        } else {
            for (Timestamp value : valueTarget) {
                MatchAndIndex searchResult = SearchUtils.search(colReadService, value);
                if (searchResult.isMatch()) {
                    results.add(searchResult.getIndex());
                }
            }
        }
        return results;
    }

    /**
     * The bound is inclusive: exactly 2,000,000 values still take the hash path, and 2,000,001
     * switch to per-value search.
     */
    private boolean checkCapacity(int size) {
        return size <= HASH_MAP_CONTAINER_LIMIT;
    }
}
