/*
 * Folds added values into one running summary by calling operation.combine with the previous
 * summary and the new value, starting from null. getObject converts a numeric result to the column
 * type. The typed getters convert with CastUtils, and when no summary exists they return 0, false
 * or null. One builder holds one fold, so a new builder is needed for each group.
 */
package com.solberix.impl.datamodel.operation.summary.builder;

import com.solberix.api.datamodel.operation.summary.TypeOperation;
import com.solberix.api.datamodel.operation.summary.builder.SummaryBuilder;
import com.solberix.api.datamodel.operation.summary.object.SummaryObject;
import com.solberix.constant.Type;
import com.solberix.utils.CastUtils;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * Combines the added values with a type operation; the result is read as the column type.
 * Without any non-null value the summary is null (numbers read as 0).
 */
public class TypedSummaryBuilder implements SummaryBuilder {

    private final TypeOperation operation;
    private final Type type;
    /**
     * The running result. It is null before the first combine and stays whatever combine last
     * returned.
     */
    private Object summary;

    public TypedSummaryBuilder(TypeOperation operation, Type type) {
        this.operation = operation;
        this.type = type;
    }

    @Override
    public SummaryBuilder addElement(SummaryObject element) {
        // A null element is passed to combine as null rather than skipped, so the operation
        // decides how nulls count.
        summary = operation.combine(summary, element.isNull() ? null : element.getObject());
        // Returns itself, so a chained call or a caller that keeps the return value goes on with
        // the same running state.
        return this;
    }

    @Override
    public Object getObject() {
        // A null type, as used by the object summary builder, returns the combined value as it is.
        if (summary == null || type == null) {
            return summary;
        }
        switch (type) {
            case Int:
                // For example, a Double 12.0 in an Int column becomes Integer 12. A non-Number
                // result is returned unchanged.
                return summary instanceof Number ? ((Number) summary).intValue() : summary;
            case Long:
                return summary instanceof Number ? ((Number) summary).longValue() : summary;
            case Float:
                return summary instanceof Number ? ((Number) summary).floatValue() : summary;
            case Double:
                return summary instanceof Number ? ((Number) summary).doubleValue() : summary;
            default:
                return summary;
        }
    }

    @Override
    public boolean getBoolean() {
        // An empty summary reads as false.
        return summary != null && CastUtils.toBoolean(summary);
    }

    @Override
    public int getInt() {
        // An empty summary reads as 0, and so do the other numeric getters below.
        return summary == null ? 0 : CastUtils.toInt(summary);
    }

    @Override
    public long getLong() {
        return summary == null ? 0L : CastUtils.toLong(summary);
    }

    @Override
    public float getFloat() {
        return summary == null ? 0F : CastUtils.toFloat(summary);
    }

    @Override
    public double getDouble() {
        return summary == null ? 0D : CastUtils.toDouble(summary);
    }

    @Override
    public String getString() {
        return summary == null ? null : summary.toString();
    }

    @Override
    public Date getDate() {
        // The summary must be a java.util.Date, or the cast throws ClassCastException. A new
        // object is made even if the summary already has the requested type.
        return summary == null ? null : new Date(((java.util.Date) summary).getTime());
    }

    @Override
    public Time getTime() {
        return summary == null ? null : new Time(((java.util.Date) summary).getTime());
    }

    @Override
    public Timestamp getTimestamp() {
        return summary == null ? null : new Timestamp(((java.util.Date) summary).getTime());
    }
}
