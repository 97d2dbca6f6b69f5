/*
 * Wraps table row iteration in a database read lock on the table name. open acquires the lock,
 * waiting up to five minutes, and then opens the table's row iterator. close closes that iterator
 * and releases the lock.
 */
package com.solberix.spider.db.table;

import com.solberix.spider.common.exception.DSLockNotAcquiredException;
import com.solberix.spider.db.DB;
import com.solberix.spider.db.table.partition.RowIterator;
import com.solberix.spider.db.table.row.Row;
import com.solberix.spider.lock.LockFacade;
import com.solberix.spider.lock.common.model.LockPath;

public class TableRowIteratorWithLock implements RowIterator {
    private DB db;
    private String tableName;
    private LockFacade lockFacade;
    private boolean isLocked = false;
    private RowIterator delegate;

    public TableRowIteratorWithLock(DB db, String tableName) {
        this.db = db;
        this.tableName = tableName;
    }

    @Override
    public void open() {
        lockFacade = db.readLock(new LockPath(tableName));
        // 5 * 60 * 1000 is five minutes in milliseconds; failing to acquire the lock throws before
        // any table is read.
        if (!lockFacade.tryLock(5 * 60 * 1000)) {
            throw new DSLockNotAcquiredException("cannot read lock for db:" + db + ", table name:" + tableName + "acquire in five minutes");
        }
        isLocked = true;
        try {
            ReadableTable table = db.readTable(tableName);
            delegate = table.getRowIterator();
            delegate.open();
        } catch (Exception e) {
            // If reading or opening the table fails, the lock is released before rethrowing, so it
            // is not held by an iterator that never opened.
            isLocked = false;
            lockFacade.unlock();
            throw e;
        }
    }

    @Override
    public boolean hasNext() {
        return delegate.hasNext();
    }

    @Override
    public boolean next() {
        return delegate.next();
    }

    @Override
    public Row getRow() {
        return delegate.getRow();
    }

    @Override
    public void close() {
        try {
            delegate.close();
        } finally {
            if (isLocked) {
                lockFacade.unlock();
            }
        }
    }
}
