/*
 * Builds an equality filter for one column by dispatching on the column's type through a
 * TypeVisitor. Each visit method returns a lambda that reads the row's value with the matching
 * typed getter and compares it with the stored value, cast to that same type. The cast of the
 * stored value runs inside the lambda, so it is repeated for every row tested.
 */
package com.solberix.spider.filter.lazy;

import com.solberix.api.model.ColReadService;
import com.solberix.constant.TypeVisitor;
import com.solberix.utils.CastUtils;
import com.solberix.utils.CompareUtils;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

class SeqEqualsFilterBuilder implements SpiderFilterBuilder {

    private ColReadService service;

    private Object value;

    public SeqEqualsFilterBuilder(ColReadService service, Object value) {
        this.service = service;
        this.value = value;
    }

    @Override
    public SpiderFilter build() {
        return service.getType().accept(new TypeVisitor<SpiderFilter>() {
            @Override
            public SpiderFilter visitBool() {
                return row -> service.getBoolDetailValue(row) == CastUtils.toBoolean(value);
            }

            @Override
            public SpiderFilter visitInt() {
                return row -> service.getIntDetailValue(row) == CastUtils.toInt(value);
            }

            @Override
            public SpiderFilter visitFloat() {
                // Primitive == is exact: a NaN value never matches, and 0.0 equals -0.0. The same
                // holds for the double case below.
                return row -> service.getFloatDetailValue(row) == CastUtils.toFloat(value);
            }

            @Override
            public SpiderFilter visitLong() {
                return row -> service.getLongDetailValue(row) == CastUtils.toLong(value);
            }

            @Override
            public SpiderFilter visitDouble() {
                return row -> service.getDoubleDetailValue(row) == CastUtils.toDouble(value);
            }

            @Override
            public SpiderFilter visitString() {
                // String, date, time and timestamp columns cast the detail value to the column's
                // Java type and count as equal when CompareUtils.compare returns 0.
                return row -> CompareUtils.compare((String) service.getDetailValue(row), CastUtils.toString(value)) == 0;
            }

            @Override
            public SpiderFilter visitDate() {
                return row -> CompareUtils.compare((Date) service.getDetailValue(row), CastUtils.toDate(value)) == 0;
            }

            @Override
            public SpiderFilter visitTime() {
                return row -> CompareUtils.compare((Time) service.getDetailValue(row), CastUtils.toTime(value)) == 0;
            }

            @Override
            public SpiderFilter visitTimestamp() {
                return row -> CompareUtils.compare((Timestamp) service.getDetailValue(row), CastUtils.toTimestamp(value)) == 0;
            }
        });
    }
}
