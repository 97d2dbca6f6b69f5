package com.solberix.spider.common.impl.datasource.server.model;

import com.fr.general.data.DataModel;
import com.fr.general.data.TableDataException;

/**
 * A server data set model read as a stream, row by row, instead of by random access: open, then
 * next while hasNext, then close. Server data sets that can be very large extend it.
 */
public abstract class AbstractStreamDataModel implements DataModel {

    public abstract void open() throws TableDataException;

    public abstract boolean hasNext() throws TableDataException;

    /**
     * @return the values of the next row, by column
     */
    public abstract Object[] next() throws TableDataException;

    public abstract void close() throws TableDataException;
}
