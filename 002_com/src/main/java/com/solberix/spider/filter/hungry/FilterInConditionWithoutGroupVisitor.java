/*
 * Finds the detail rows of a column whose value equals any value of an IN list and returns them as
 * a GroupValueIndex. Each visit method is chosen through TypeVisitor by the column type, converts
 * the shared values array with CastUtils, and scans rows 0 to getRowCount() by their detail values
 * rather than group values. Up to HASH_MAP_CONTAINER_LIMIT values, the list becomes a HashMap set
 * probed once per row. Above that bound, every value is compared to every row with
 * CompareUtils.compare. Both paths end in createGVI, which builds a full index when the match
 * count equals the row count.
 */
package com.solberix.spider.filter.hungry;

import com.solberix.api.model.ColReadService;
import com.solberix.base.gvi.GVIFactory;
import com.solberix.base.gvi.GroupValueIndex;
import com.solberix.base.list.IntList;
import com.solberix.constant.TypeVisitor;
import com.solberix.utils.CastUtils;
import com.solberix.utils.CompareUtils;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

class FilterInConditionWithoutGroupVisitor implements TypeVisitor<GroupValueIndex> {
    /**
     * Column reader whose row count bounds every scan and whose per-row detail getters supply the
     * values being compared.
     */
    private final ColReadService colReadService;
    /**
     * IN-list operands; each visit method converts them anew into the array it works on.
     */
    private final Object[] values;
    /**
     * Decides, via checkCapacity, between the map set and the nested comparison loop.
     */
    public static final int HASH_MAP_CONTAINER_LIMIT = 2000000;

    FilterInConditionWithoutGroupVisitor(ColReadService colReadService, Object[] values) {
        this.colReadService = colReadService;
        this.values = values;
    }

    /**
     * The two paths order their results differently. On the hash path, rows are added in ascending
     * order and repeated operands collapse. On the fallback path, the outer loop runs over values,
     * so indexes come grouped by value and a repeated operand adds its rows again. Example: values
     * {true} over rows [true, false, true] gives [0, 2].
     */
    @Override
    public GroupValueIndex visitBool() {
        boolean[] valueTarget = CastUtils.toBoolean(values);
        IntList intList = new IntList();
        if(checkCapacity(valueTarget.length)){
            // The keys alone form the set; the null mapping carries nothing.
            Map<Boolean, Object> container = new HashMap<Boolean, Object>(valueTarget.length);
            for (boolean value : valueTarget) {
                container.put(value, null);
            }
            for (int i = 0; i < colReadService.getRowCount(); i++) {
                if(container.containsKey(colReadService.getBoolDetailValue(i))){
                    intList.add(i);
                }
            }
        }else {
            // The nested loop costs values times rows comparisons; for example, 3,000,000 values
            // over 1,000 rows means 3,000,000,000 calls to CompareUtils.compare.
            for (boolean value : valueTarget) {
                for (int i = 0; i < colReadService.getRowCount(); i++) {
                    // Both sides are boxed so that CompareUtils.compare receives objects, and a
                    // result of 0 counts as equal.
                    if (CompareUtils.compare(Boolean.valueOf(colReadService.getBoolDetailValue(i)), Boolean.valueOf(value)) == 0) {
                        intList.add(i);
                    }
                }
            }
        }
        return createGVI(intList);
    }

    /**
     * Int detail values are cast to double before the map probe, so an operand of 7.0 matches a
     * row holding 7.
     */
    @Override
    public GroupValueIndex visitInt() {
        double[] valueTarget = CastUtils.toDouble(values);
        IntList intList = new IntList();
        if(checkCapacity(valueTarget.length)){
            Map<Double, Object> container = new HashMap<Double, Object>(valueTarget.length);
            for (double value : valueTarget) {
                container.put(value, null);
            }
            for (int i = 0; i < colReadService.getRowCount(); i++) {
                if(container.containsKey((double) colReadService.getIntDetailValue(i))){
                    intList.add(i);
                }
            }
        }else {
            for (double value : valueTarget) {
                for (int i = 0; i < colReadService.getRowCount(); i++) {
                    if (CompareUtils.compare(Double.valueOf(CastUtils.toDouble(colReadService.getIntDetailValue(i))), Double.valueOf(value)) == 0) {
                        intList.add(i);
                    }
                }
            }
        }
        return createGVI(intList);
    }

    /**
     * Map probes use Float.equals on boxed values, so NaN operands match NaN rows and 0.0f and
     * -0.0f stay distinct. The fallback instead relies on CompareUtils.compare returning 0.
     */
    @Override
    public GroupValueIndex visitFloat() {
        float[] valueTarget = CastUtils.toFloat(values);
        IntList intList = new IntList();
        if(checkCapacity(valueTarget.length)){
            Map<Float, Object> container = new HashMap<Float, Object>(valueTarget.length);
            for (float value : valueTarget) {
                container.put(value, null);
            }
            for (int i = 0; i < colReadService.getRowCount(); i++) {
                if(container.containsKey(colReadService.getFloatDetailValue(i))){
                    intList.add(i);
                }
            }
        }else {
            for (float value : valueTarget) {
                for (int i = 0; i < colReadService.getRowCount(); i++) {
                    if (CompareUtils.compare(Float.valueOf(colReadService.getFloatDetailValue(i)), Float.valueOf(value)) == 0) {
                        intList.add(i);
                    }
                }
            }
        }
        return createGVI(intList);
    }

    /**
     * Long rows are matched directly as boxed Long keys, or on the fallback path through
     * CompareUtils.compare with both sides boxed.
     */
    @Override
    public GroupValueIndex visitLong() {
        long[] valueTarget = CastUtils.toLong(values);
        IntList intList = new IntList();
        if(checkCapacity(valueTarget.length)){
            Map<Long, Object> container = new HashMap<Long, Object>(valueTarget.length);
            for (long value : valueTarget) {
                container.put(value, null);
            }
            for (int i = 0; i < colReadService.getRowCount(); i++) {
                if(container.containsKey(colReadService.getLongDetailValue(i))){
                    intList.add(i);
                }
            }
        }else {
            for (long value : valueTarget) {
                for (int i = 0; i < colReadService.getRowCount(); i++) {
                    if (CompareUtils.compare(Long.valueOf(colReadService.getLongDetailValue(i)), Long.valueOf(value)) == 0) {
                        intList.add(i);
                    }
                }
            }

        }
        return createGVI(intList);
    }

    /**
     * As with floats, Double.equals governs the map path, so its NaN and signed-zero handling
     * applies; the fallback depends on CompareUtils.compare.
     */
    @Override
    public GroupValueIndex visitDouble() {
        double[] valueTarget = CastUtils.toDouble(values);
        IntList intList = new IntList();
        if(checkCapacity(valueTarget.length)){
            Map<Double, Object> container = new HashMap<Double, Object>(valueTarget.length);
            for (double value : valueTarget) {
                container.put(value, null);
            }
            for (int i = 0; i < colReadService.getRowCount(); i++) {
                if(container.containsKey(colReadService.getDoubleDetailValue(i))){
                    intList.add(i);
                }
            }
        }else {
            for (double value : valueTarget) {
                for (int i = 0; i < colReadService.getRowCount(); i++) {
                    if (CompareUtils.compare(Double.valueOf(colReadService.getDoubleDetailValue(i)), Double.valueOf(value)) == 0) {
                        intList.add(i);
                    }
                }
            }
        }
        return createGVI(intList);
    }

    /**
     * Row values arrive untyped from getDetailValue and are turned into strings by
     * CastUtils.toString on both paths. Matching therefore sees the row's string form from
     * CastUtils, not the raw object.
     */
    @Override
    public GroupValueIndex visitString() {
        String[] valueTarget = CastUtils.toString(values);
        IntList intList = new IntList();
        if(checkCapacity(valueTarget.length)){
            Map<String, Object> container = new HashMap<String, Object>(valueTarget.length);
            for (String value : valueTarget) {
                container.put(value, null);
            }
            for (int i = 0; i < colReadService.getRowCount(); i++) {
                if(container.containsKey(CastUtils.toString(colReadService.getDetailValue(i)))){
                    intList.add(i);
                }
            }
        }else {
            for (String value : valueTarget) {
                for (int i = 0; i < colReadService.getRowCount(); i++) {
                    if (CompareUtils.compare(CastUtils.toString(colReadService.getDetailValue(i)), value) == 0) {
                        intList.add(i);
                    }
                }
            }

        }
        return createGVI(intList);
    }

    /**
     * Date rows are stored as longs and rebuilt per row with CastUtils.toDate. The map path
     * matches by Date.equals on the millisecond value, and the fallback by CompareUtils.compare.
     */
    @Override
    public GroupValueIndex visitDate() {
        Date[] valueTarget = CastUtils.toDate(values);
        IntList intList = new IntList();
        if(checkCapacity(valueTarget.length)){
            Map<Date, Object> container = new HashMap<Date, Object>(valueTarget.length);
            for (Date value : valueTarget) {
                container.put(value, null);
            }
            for (int i = 0; i < colReadService.getRowCount(); i++) {
                if(container.containsKey(CastUtils.toDate(colReadService.getLongDetailValue(i)))){
                    intList.add(i);
                }
            }
        }else {
            for (Date value : valueTarget) {
                for (int i = 0; i < colReadService.getRowCount(); i++) {
                    if (CompareUtils.compare(CastUtils.toDate(colReadService.getLongDetailValue(i)), value) == 0) {
                        intList.add(i);
                    }
                }
            }
        }
        return createGVI(intList);
    }

    /**
     * Same as visitDate, but rows are rebuilt as Time. Each check builds one Time object, and on
     * the fallback path that happens once per operand per row.
     */
    @Override
    public GroupValueIndex visitTime() {
        Time[] valueTarget = CastUtils.toTime(values);
        IntList intList = new IntList();
        if(checkCapacity(valueTarget.length)){
            Map<Time, Object> container = new HashMap<Time, Object>(valueTarget.length);
            for (Time value : valueTarget) {
                container.put(value, null);
            }
            for (int i = 0; i < colReadService.getRowCount(); i++) {
                if(container.containsKey(CastUtils.toTime(colReadService.getLongDetailValue(i)))){
                    intList.add(i);
                }
            }
        }else {
            for (Time value : valueTarget) {
                for (int i = 0; i < colReadService.getRowCount(); i++) {
                    if (CompareUtils.compare(CastUtils.toTime(colReadService.getLongDetailValue(i)), value) == 0) {
                        intList.add(i);
                    }
                }
            }
        }
        return createGVI(intList);
    }

    /**
     * Rows are rebuilt as Timestamp. On the map path, Timestamp.equals also compares the
     * nanosecond field, so operands must agree on it too.
     */
    @Override
    public GroupValueIndex visitTimestamp() {
        Timestamp[] valueTarget = CastUtils.toTimestamp(values);
        IntList intList = new IntList();
        if(checkCapacity(valueTarget.length)){
            Map<Timestamp, Object> container = new HashMap<Timestamp, Object>(valueTarget.length);
            for (Timestamp value : valueTarget) {
                container.put(value, null);
            }
            for (int i = 0; i < colReadService.getRowCount(); i++) {
                if(container.containsKey(CastUtils.toTimestamp(colReadService.getLongDetailValue(i)))){
                    intList.add(i);
                }
            }
        }else {
            for (Timestamp value : valueTarget) {
                for (int i = 0; i < colReadService.getRowCount(); i++) {
                    if (CompareUtils.compare(CastUtils.toTimestamp(colReadService.getLongDetailValue(i)), value) == 0) {
                        intList.add(i);
                    }
                }
            }
        }
        return createGVI(intList);
    }

    /**
     * Fullness is decided by count: when the number of collected indexes equals getRowCount(), a
     * full index over all rows is built instead of one from the list. Example: 5 rows with matches
     * [0,1,2,3,4] give createFull(5), while [0,2] goes to create. With zero rows, an empty list
     * also yields createFull(0).
     */
    private GroupValueIndex createGVI(IntList intList) {
        if (intList.size() == colReadService.getRowCount()) {
            return GVIFactory.createFull(colReadService.getRowCount());
        }
        return GVIFactory.create(intList);
    }

    /**
     * The bound is inclusive: 2,000,000 values still build a map, and 2,000,001 take the nested
     * comparison loop.
     */
    private boolean checkCapacity(int size){
        return size <= HASH_MAP_CONTAINER_LIMIT;
    }
}
