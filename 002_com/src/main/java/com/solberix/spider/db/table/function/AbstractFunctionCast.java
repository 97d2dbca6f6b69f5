/*
 * Base for function casts that reject every typed getter by default. Each getter throws
 * DSIllegalStateException, so a subclass overrides only the types it really produces, and a
 * request for any other type fails instead of returning a default value. Getters come in two
 * parallel sets: one reads a row from a Columnar, the other reads it through a ColReadService. A
 * subclass supporting a type should override both sets, because callers may use either source.
 */
package com.solberix.spider.db.table.function;

import com.solberix.api.data.columnar.Columnar;
import com.solberix.api.model.ColReadService;
import com.solberix.exception.DSIllegalStateException;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

public abstract class AbstractFunctionCast implements FunctionCast {
    /**
     * Columnar set, which reads the value at the given row index of the column data.
     */
    @Override
    public boolean getBool(Columnar columnar, int row) {
        throw new DSIllegalStateException();
    }

    @Override
    public int getInt(Columnar columnar, int row) {
        throw new DSIllegalStateException();
    }

    @Override
    public float getFloat(Columnar columnar, int row) {
        throw new DSIllegalStateException();
    }

    @Override
    public long getLong(Columnar columnar, int row) {
        throw new DSIllegalStateException();
    }

    @Override
    public double getDouble(Columnar columnar, int row) {
        throw new DSIllegalStateException();
    }

    @Override
    public String getString(Columnar columnar, int row) {
        throw new DSIllegalStateException();
    }

    @Override
    public Date getDate(Columnar columnar, int row) {
        throw new DSIllegalStateException();
    }

    @Override
    public Time getTime(Columnar columnar, int row) {
        throw new DSIllegalStateException();
    }

    @Override
    public Timestamp getTimestamp(Columnar columnar, int row) {
        throw new DSIllegalStateException();
    }

    /**
     * ColReadService set, which mirrors the Columnar getters one for one; overriding only one set
     * leaves the other throwing.
     */
    @Override
    public boolean getBool(ColReadService colReadService, int row) {
        throw new DSIllegalStateException();
    }

    @Override
    public int getInt(ColReadService colReadService, int row) {
        throw new DSIllegalStateException();
    }

    @Override
    public float getFloat(ColReadService colReadService, int row) {
        throw new DSIllegalStateException();
    }

    @Override
    public long getLong(ColReadService colReadService, int row) {
        throw new DSIllegalStateException();
    }

    @Override
    public double getDouble(ColReadService colReadService, int row) {
        throw new DSIllegalStateException();
    }

    @Override
    public String getString(ColReadService colReadService, int row) {
        throw new DSIllegalStateException();
    }

    @Override
    public Date getDate(ColReadService colReadService, int row) {
        throw new DSIllegalStateException();
    }

    @Override
    public Time getTime(ColReadService colReadService, int row) {
        throw new DSIllegalStateException();
    }

    @Override
    public Timestamp getTimestamp(ColReadService colReadService, int row) {
        throw new DSIllegalStateException();
    }
}
