/*
 * Builds a strictly-less-than filter for one column, choosing the comparison by the column's type
 * through a TypeVisitor. Numeric columns are compared as doubles with CompareUtils.compareDouble,
 * while string and temporal columns use CompareUtils.compare. Each returned lambda keeps rows
 * whose comparison result is below zero, and it converts the stored value again on every row.
 */
package com.solberix.spider.filter.lazy;

import com.solberix.api.model.ColReadService;
import com.solberix.constant.TypeVisitor;
import com.solberix.utils.CastUtils;
import com.solberix.utils.CompareUtils;

import java.sql.Time;
import java.sql.Timestamp;
import java.util.Date;

class SeqLessFilterBuilder implements SpiderFilterBuilder {

    private ColReadService service;

    private Object value;

    public SeqLessFilterBuilder(ColReadService service, Object value) {
        this.service = service;
        this.value = value;
    }

    @Override
    public SpiderFilter build() {
        return service.getType().accept(new TypeVisitor<SpiderFilter>() {
            @Override
            public SpiderFilter visitBool() {
                // Treats false as less than true: a row matches only when its value is false and
                // the target is true.
                return row -> !service.getBoolDetailValue(row) && CastUtils.toBoolean(value);
            }

            @Override
            public SpiderFilter visitInt() {
                // Int, float and long values are widened to double before comparing. For example,
                // an int value of 4 with a target of 4.5 matches, since 4.0 < 4.5.
                return row -> CompareUtils.compareDouble(CastUtils.toDouble(service.getIntDetailValue(row)), CastUtils.toDouble(value)) < 0;
            }

            @Override
            public SpiderFilter visitFloat() {
                return row -> CompareUtils.compareDouble(CastUtils.toDouble(service.getFloatDetailValue(row)), CastUtils.toDouble(value)) < 0;
            }

            @Override
            public SpiderFilter visitLong() {
                return row -> CompareUtils.compareDouble(CastUtils.toDouble(service.getLongDetailValue(row)), CastUtils.toDouble(value)) < 0;
            }

            @Override
            public SpiderFilter visitDouble() {
                // Double columns already yield a double, so only the target is converted.
                return row -> CompareUtils.compareDouble(service.getDoubleDetailValue(row), CastUtils.toDouble(value)) < 0;
            }

            @Override
            public SpiderFilter visitString() {
                return row -> CompareUtils.compare((String) service.getDetailValue(row), CastUtils.toString(value)) < 0;
            }

            @Override
            public SpiderFilter visitDate() {
                return row -> CompareUtils.compare((Date) service.getDetailValue(row), CastUtils.toDate(value)) < 0;
            }

            @Override
            public SpiderFilter visitTime() {
                return row -> CompareUtils.compare((Time) service.getDetailValue(row), CastUtils.toTime(value)) < 0;
            }

            @Override
            public SpiderFilter visitTimestamp() {
                return row -> CompareUtils.compare((Timestamp) service.getDetailValue(row), CastUtils.toTimestamp(value)) < 0;
            }
        });
    }
}
