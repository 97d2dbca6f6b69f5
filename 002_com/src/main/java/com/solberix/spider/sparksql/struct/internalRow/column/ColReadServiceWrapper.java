/*
 * Wraps a column read service with a row cursor so that callers read typed values of one column at
 * the current row. The cursor starts at -1. next() or actualNext() advances it by one, and seek()
 * sets it directly. Each getter passes the current row to the service's detail-value method. The
 * object getters cast the generic detail value, so asking for the wrong type throws
 * ClassCastException.
 */
package com.solberix.spider.sparksql.struct.internalRow.column;

import com.solberix.api.model.ColReadService;
import com.solberix.utils.CloseUtils;
import com.fr.third.guava.io.Closer;

import java.io.Closeable;
import java.io.IOException;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

public class ColReadServiceWrapper implements Closeable, IterableColReadService, WrappedReadService {
    protected ColReadService service;
    protected Closer closer;

    /**
     * -1 means "before the first row", so the first next() lands on row 0.
     */
    private int row = -1;

    public ColReadServiceWrapper(ColReadService colReadService) {
        this.service = colReadService;
    }

    public ColReadService getCloReadService() {
        return service;
    }

    public void close() throws IOException {
        CloseUtils.closeSafety(service);
        CloseUtils.closeSafety(closer);
    }


    @Override
    public void next() {
        actualNext();
    }

    /**
     * 搜索第一级索引出来的行号
     */
    public void seek(long position) {
        // The long position is narrowed to int, so it must fit in an int to address the intended
        // row.
        row = (int) position;

    }


    /**
     * Being final, this always moves the row cursor, even in subclasses such as MarkDeleteWrapper
     * that override next() with other counting.
     */
    final public void actualNext() {
        row++;
    }

    public int getRow() {
        return row;
    }


    public boolean getBool() {
        return service.getBoolDetailValue(row);
    }


    public int getInt() {
        return service.getIntDetailValue(row);
    }

    public float getFloat() {
        return service.getFloatDetailValue(row);
    }

    public long getLong() {
        return service.getLongDetailValue(row);
    }

    public double getDouble() {
        return service.getDoubleDetailValue(row);
    }

    public Object getObject() {
        return service.getDetailValue(row);
    }


    public String getString() {
        return (String) service.getDetailValue(row);
    }


    public Date getDate() {
        return (Date) service.getDetailValue(row);
    }


    public Time getTime() {
        return (Time) service.getDetailValue(row);
    }

    public Timestamp getTimestamp() {
        return (Timestamp) service.getDetailValue(row);
    }
}
