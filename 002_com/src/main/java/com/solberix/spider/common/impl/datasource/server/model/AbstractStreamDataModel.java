/*
 * Gives each streaming step a public wrapper that calls an abstract hook, rethrowing a
 * TableDataException unchanged and wrapping any other exception in one with the same message and
 * cause. Subclasses implement only the four hooks and the remaining DataModel reads. release
 * simply calls close, which runs closeActual.
 */
package com.solberix.spider.common.impl.datasource.server.model;

import com.fr.general.data.DataModel;
import com.fr.general.data.TableDataException;

/**
 * A server data set model read as a stream, row by row, instead of by random access: open, then
 * next while hasNext, then close. Server data sets that can be very large extend it and give the
 * actual steps; a failure of a step is thrown as TableDataException.
 */
public abstract class AbstractStreamDataModel implements DataModel {

    public void open() throws TableDataException {
        try {
            openActual();
        } catch (TableDataException e) {
            // Rethrown as it is, so a TableDataException from a hook is never wrapped twice.
            throw e;
        } catch (Exception e) {
            throw new TableDataException(e.getMessage(), e);
        }
    }

    public boolean hasNext() throws TableDataException {
        try {
            return hasActualNext();
        } catch (TableDataException e) {
            throw e;
        } catch (Exception e) {
            throw new TableDataException(e.getMessage(), e);
        }
    }

    /**
     * @return the values of the next row, by column
     */
    public Object[] next() throws TableDataException {
        try {
            // Nothing here checks that open has run or that hasNext returned true; the hook
            // decides what happens.
            return actualNext();
        } catch (TableDataException e) {
            throw e;
        } catch (Exception e) {
            throw new TableDataException(e.getMessage(), e);
        }
    }

    public void close() throws TableDataException {
        try {
            closeActual();
        } catch (TableDataException e) {
            throw e;
        } catch (Exception e) {
            throw new TableDataException(e.getMessage(), e);
        }
    }

    protected abstract void openActual() throws Exception;

    protected abstract boolean hasActualNext() throws Exception;

    protected abstract Object[] actualNext() throws Exception;

    protected abstract void closeActual() throws Exception;

    /**
     * @return the position of the column of that name, -1 when there is none
     */
    @Override
    public int getColumnIndex(String name) throws TableDataException {
        for (int i = 0; i < getColumnCount(); i++) {
            // A null name matches nothing; with duplicate column names the lowest index wins, and
            // getColumnCount is called again on every pass.
            if (name != null && name.equals(getColumnName(i))) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void release() throws Exception {
        // Calling release after close runs closeActual a second time.
        close();
    }
}
