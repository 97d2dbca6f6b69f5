/*
 * Builds a set-membership filter. build() converts the candidate array into a set of the column's
 * own Java type once, and the returned lambda then tests each row's detail value against that set.
 * The conversion runs once per build() rather than once per row, using the CastUtils set helper
 * that matches the column type.
 */
package com.solberix.spider.filter.lazy;

import com.solberix.api.model.ColReadService;
import com.solberix.constant.TypeVisitor;
import com.solberix.utils.CastUtils;

import java.util.Set;

class SeqInFilterBuilder implements SpiderFilterBuilder {

    private ColReadService service;

    private Object[] in;

    public SeqInFilterBuilder(ColReadService service, Object[] in) {
        this.service = service;
        this.in = in;
    }

    @Override
    public SpiderFilter build() {
        Set<?> set = toSet();
        // Membership relies on the set's contains, so a match depends on equality between the
        // boxed detail value and the converted entries.
        return row -> set.contains(service.getDetailValue(row));
    }

    private Set<?> toSet() {
        // The visitor picks one CastUtils set helper per column type; for example, an int column
        // converts the in array with toIntSet.
        Set<?> set = service.getType().accept(new TypeVisitor<Set<?>>() {
            @Override
            public Set<?> visitBool() {
                return CastUtils.toBooleanSet(in);
            }

            @Override
            public Set<?> visitInt() {
                return CastUtils.toIntSet(in);
            }

            @Override
            public Set<?> visitFloat() {
                return CastUtils.toFloatSet(in);
            }

            @Override
            public Set<?> visitLong() {
                return CastUtils.toLongSet(in);
            }

            @Override
            public Set<?> visitDouble() {
                return CastUtils.toDoubleSet(in);
            }

            @Override
            public Set<?> visitString() {
                return CastUtils.toStringSet(in);
            }

            @Override
            public Set<?> visitDate() {
                return CastUtils.toDateSet(in);
            }

            @Override
            public Set<?> visitTime() {
                return CastUtils.toTimeSet(in);
            }

            @Override
            public Set<?> visitTimestamp() {
                return CastUtils.toTimestampSet(in);
            }
        });
        return set;
    }
}
