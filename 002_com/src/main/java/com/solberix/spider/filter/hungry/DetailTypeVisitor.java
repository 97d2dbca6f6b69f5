/*
 * Finds the rows of one column whose detail value compares equal to, at most, or at least a single
 * target value, returning their positions as an IntList in ascending order. The column's type
 * picks one visit method. Each method converts the target once with CastUtils to that type, then
 * runs one full row scan chosen by compareType, using CompareUtils for the comparison. Int, long
 * and float columns are compared as doubles against a double target, while boolean, double, string
 * and date-time columns are compared in their own types.
 */
package com.solberix.spider.filter.hungry;

import com.solberix.api.model.ColReadService;
import com.solberix.base.list.IntList;
import com.solberix.constant.TypeVisitor;
import com.solberix.utils.CastUtils;
import com.solberix.utils.CompareUtils;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

public class DetailTypeVisitor implements TypeVisitor<IntList> {
    private final ColReadService colReadService;
    /**
     * Raw comparison target; each visit method converts it to the column's type before scanning,
     * so one object can serve any column type.
     */
    private final Object value;
    /**
     * Selects which of the three scans runs; only Equals, lessOrEq and greaterOrEq are handled,
     * and a value outside those cases leaves the result empty. A null compareType makes the switch
     * throw NullPointerException.
     */
    private final CompareType compareType;

    public DetailTypeVisitor(ColReadService colReadService, Object value, CompareType compareType) {
        this.colReadService = colReadService;
        this.value = value;
        this.compareType = compareType;
    }

    @Override
    public IntList visitBool() {
        IntList intList = new IntList();
        // The target is converted once before the loop rather than once per row.
        boolean targetValue = CastUtils.toBoolean(value);
        switch (compareType) {
            case Equals:
                for (int i = 0; i < colReadService.getRowCount(); i++) {
                    // Equality is a zero result from CompareUtils, so a true target keeps exactly
                    // the rows reading true.
                    if (CompareUtils.compare(colReadService.getBoolDetailValue(i), targetValue) == 0) {
                        intList.add(i);
                    }
                }
                break;
            case lessOrEq:
                for (int i = 0; i < colReadService.getRowCount(); i++) {
                    // The order of false against true comes from CompareUtils, so both the <= and
                    // >= scans follow its rule.
                    if (CompareUtils.compare(colReadService.getBoolDetailValue(i), targetValue) <= 0) {
                        intList.add(i);
                    }
                }
                break;
            case greaterOrEq:
                for (int i = 0; i < colReadService.getRowCount(); i++) {
                    // Keeps rows that CompareUtils orders at or after the target, the mirror of
                    // the lessOrEq scan above.
                    if (CompareUtils.compare(colReadService.getBoolDetailValue(i), targetValue) >= 0) {
                        intList.add(i);
                    }
                }
                break;

        }
        return intList;
    }

    @Override
    public IntList visitInt() {
        IntList intList = new IntList();
        // Int rows and the target are both widened to double, so a target given as any numeric
        // type, such as Long 5 or Double 5.0, matches an int value 5.
        double targetValue = CastUtils.toDouble(value);
        switch (compareType) {
            case Equals:
                for (int i = 0; i < colReadService.getRowCount(); i++) {
                    // Equality is a zero compare result rather than ==, so it follows
                    // CompareUtils' ordering of doubles.
                    if (CompareUtils.compare(CastUtils.toDouble(colReadService.getIntDetailValue(i)), targetValue) == 0) {
                        intList.add(i);
                    }
                }
                break;
            case lessOrEq:
                for (int i = 0; i < colReadService.getRowCount(); i++) {
                    if (CompareUtils.compare(CastUtils.toDouble(colReadService.getIntDetailValue(i)), targetValue) <= 0) {
                        intList.add(i);
                    }
                }
                break;
            case greaterOrEq:
                for (int i = 0; i < colReadService.getRowCount(); i++) {
                    // With target 5, rows holding 5, 6 and 9 match and a row holding 4 does not.
                    if (CompareUtils.compare(CastUtils.toDouble(colReadService.getIntDetailValue(i)), targetValue) >= 0) {
                        intList.add(i);
                    }
                }
                break;

        }
        return intList;
    }

    @Override
    public IntList visitFloat() {
        IntList intList = new IntList();
        double targetValue = CastUtils.toDouble(value);
        switch (compareType) {
            case Equals:
                for (int i = 0; i < colReadService.getRowCount(); i++) {
                    if (CompareUtils.compare(CastUtils.toDouble(colReadService.getFloatDetailValue(i)), targetValue) == 0) {
                        intList.add(i);
                    }
                }
                break;
            case lessOrEq:
                for (int i = 0; i < colReadService.getRowCount(); i++) {
                    if (CompareUtils.compare(CastUtils.toDouble(colReadService.getFloatDetailValue(i)), targetValue) <= 0) {
                        intList.add(i);
                    }
                }
                break;
            case greaterOrEq:
                for (int i = 0; i < colReadService.getRowCount(); i++) {
                    if (CompareUtils.compare(CastUtils.toDouble(colReadService.getFloatDetailValue(i)), targetValue) >= 0) {
                        // With target 2.5, a float row of 2.5 matches because both become the same
                        // double.
                        intList.add(i);
                    }
                }
                break;

        }
        return intList;
    }

    @Override
    public IntList visitLong() {
        IntList intList = new IntList();
        // Long rows are compared as doubles too, against the same double target.
        double targetValue = CastUtils.toDouble(value);
        switch (compareType) {
            case Equals:
                for (int i = 0; i < colReadService.getRowCount(); i++) {
                    if (CompareUtils.compare(CastUtils.toDouble(colReadService.getLongDetailValue(i)), targetValue) == 0) {
                        intList.add(i);
                    }
                }
                break;
            case lessOrEq:
                for (int i = 0; i < colReadService.getRowCount(); i++) {
                    if (CompareUtils.compare(CastUtils.toDouble(colReadService.getLongDetailValue(i)), targetValue) <= 0) {
                        intList.add(i);
                    }
                }
                break;
            case greaterOrEq:
                for (int i = 0; i < colReadService.getRowCount(); i++) {
                    if (CompareUtils.compare(CastUtils.toDouble(colReadService.getLongDetailValue(i)), targetValue) >= 0) {
                        // A long row of 10 against target 10 gives compare 0, so it matches both
                        // this scan and the lessOrEq one.
                        intList.add(i);
                    }
                }
                break;

        }
        return intList;
    }

    @Override
    public IntList visitDouble() {
        IntList intList = new IntList();
        double targetValue = CastUtils.toDouble(value);
        switch (compareType) {
            case Equals:
                for (int i = 0; i < colReadService.getRowCount(); i++) {
                    // Double rows are read as double and compared directly, with no conversion
                    // step.
                    if (CompareUtils.compare(colReadService.getDoubleDetailValue(i), targetValue) == 0) {
                        intList.add(i);
                    }
                }
                break;
            case lessOrEq:
                for (int i = 0; i < colReadService.getRowCount(); i++) {
                    if (CompareUtils.compare(colReadService.getDoubleDetailValue(i), targetValue) <= 0) {
                        intList.add(i);
                    }
                }
                break;
            case greaterOrEq:
                for (int i = 0; i < colReadService.getRowCount(); i++) {
                    if (CompareUtils.compare(colReadService.getDoubleDetailValue(i), targetValue) >= 0) {
                        // Rows at or above the double target are kept.
                        intList.add(i);
                    }
                }
                break;

        }
        return intList;
    }

    @Override
    public IntList visitString() {
        IntList intList = new IntList();
        // The target is turned into a String, and each row's detail object is cast to String, so a
        // stored object of another class raises ClassCastException.
        String targetValue = CastUtils.toString(value);
        switch (compareType) {
            case Equals:
                for (int i = 0; i < colReadService.getRowCount(); i++) {
                    if (CompareUtils.compare((String) colReadService.getDetailValue(i), targetValue) == 0) {
                        intList.add(i);
                    }
                }
                break;
            case lessOrEq:
                for (int i = 0; i < colReadService.getRowCount(); i++) {
                    // Ordering here is CompareUtils' string ordering.
                    if (CompareUtils.compare((String) colReadService.getDetailValue(i), targetValue) <= 0) {
                        intList.add(i);
                    }
                }
                break;
            case greaterOrEq:
                for (int i = 0; i < colReadService.getRowCount(); i++) {
                    if (CompareUtils.compare((String) colReadService.getDetailValue(i), targetValue) >= 0) {
                        intList.add(i);
                    }
                }
                break;

        }
        return intList;
    }

    @Override
    public IntList visitDate() {
        IntList intList = new IntList();
        // The target becomes a java.sql.Date and each row object is cast to Date before comparing.
        Date targetValue = CastUtils.toDate(value);
        switch (compareType) {
            case Equals:
                for (int i = 0; i < colReadService.getRowCount(); i++) {
                    if (CompareUtils.compare((Date) colReadService.getDetailValue(i), targetValue) == 0) {
                        intList.add(i);
                    }
                }
                break;
            case lessOrEq:
                for (int i = 0; i < colReadService.getRowCount(); i++) {
                    // Keeps rows that CompareUtils orders at or before the target date.
                    if (CompareUtils.compare((Date) colReadService.getDetailValue(i), targetValue) <= 0) {
                        intList.add(i);
                    }
                }
                break;
            case greaterOrEq:
                for (int i = 0; i < colReadService.getRowCount(); i++) {
                    if (CompareUtils.compare((Date) colReadService.getDetailValue(i), targetValue) >= 0) {
                        // Keeps rows that CompareUtils orders at or after the target date.
                        intList.add(i);
                    }
                }
                break;

        }
        return intList;
    }

    @Override
    public IntList visitTime() {
        IntList intList = new IntList();
        // Same pattern for values held as java.sql.Time.
        Time targetValue = CastUtils.toTime(value);
        switch (compareType) {
            case Equals:
                for (int i = 0; i < colReadService.getRowCount(); i++) {
                    if (CompareUtils.compare((Time) colReadService.getDetailValue(i), targetValue) == 0) {
                        intList.add(i);
                    }
                }
                break;
            case lessOrEq:
                for (int i = 0; i < colReadService.getRowCount(); i++) {
                    if (CompareUtils.compare((Time) colReadService.getDetailValue(i), targetValue) <= 0) {
                        intList.add(i);
                    }
                }
                break;
            case greaterOrEq:
                for (int i = 0; i < colReadService.getRowCount(); i++) {
                    if (CompareUtils.compare((Time) colReadService.getDetailValue(i), targetValue) >= 0) {
                        // Times ordered at or after the target are kept.
                        intList.add(i);
                    }
                }
                break;

        }
        return intList;
    }

    @Override
    public IntList visitTimestamp() {
        IntList intList = new IntList();
        // The explicit Timestamp cast on each row requires the stored object to be a
        // java.sql.Timestamp, not just a Date.
        Timestamp targetValue = CastUtils.toTimestamp(value);
        switch (compareType) {
            case Equals:
                for (int i = 0; i < colReadService.getRowCount(); i++) {
                    if (CompareUtils.compare((Timestamp) colReadService.getDetailValue(i), targetValue) == 0) {
                        intList.add(i);
                    }
                }
                break;
            case lessOrEq:
                for (int i = 0; i < colReadService.getRowCount(); i++) {
                    if (CompareUtils.compare((Timestamp) colReadService.getDetailValue(i), targetValue) <= 0) {
                        intList.add(i);
                    }
                }
                break;
            case greaterOrEq:
                for (int i = 0; i < colReadService.getRowCount(); i++) {
                    if (CompareUtils.compare((Timestamp) colReadService.getDetailValue(i), targetValue) >= 0) {
                        // Timestamps ordered at or after the target are kept.
                        intList.add(i);
                    }
                }
                break;

        }
        // An empty list means no row met the comparison, including a column with zero rows.
        return intList;
    }
}
