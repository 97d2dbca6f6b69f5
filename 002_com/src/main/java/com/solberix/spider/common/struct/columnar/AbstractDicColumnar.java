/*
 * AbstractDicColumnar is the base for dictionary-encoded columns. Each typed row and key getter
 * here throws DSUnsupportedException naming the concrete class, so a subclass overrides only the
 * getters for its own value type. Metadata, size, comparison, index lookup and key count are left
 * abstract. A shared helper tells unionForNew whether every column being merged uses a dictionary
 * protocol.
 */
package com.solberix.spider.common.struct.columnar;

import com.solberix.api.data.columnar.ColumnMeta;
import com.solberix.api.data.columnar.Columnar;
import com.solberix.exception.DSUnsupportedException;
import com.solberix.utils.EmptyUtils;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.List;

public abstract class AbstractDicColumnar implements DicColumnar {
    @Override
    public abstract ColumnMeta getMeta();

    @Override
    public boolean getBool(int row) {
        // The row getters from here down to getTimestamp all throw in the same way, so calling a
        // getter for the wrong type fails at once instead of converting.
        throw new DSUnsupportedException(this.getClass().getName());
    }

    @Override
    public int getInt(int row) {
        throw new DSUnsupportedException(this.getClass().getName());
    }

    @Override
    public double getDouble(int row) {
        throw new DSUnsupportedException(this.getClass().getName());
    }

    @Override
    public long getLong(int row) {
        throw new DSUnsupportedException(this.getClass().getName());
    }

    @Override
    public float getFloat(int row) {
        throw new DSUnsupportedException(this.getClass().getName());
    }

    @Override
    public String getString(int row) {
        throw new DSUnsupportedException(this.getClass().getName());
    }

    @Override
    public Date getDate(int row) {
        throw new DSUnsupportedException(this.getClass().getName());
    }

    @Override
    public Time getTime(int row) {
        throw new DSUnsupportedException(this.getClass().getName());
    }

    @Override
    public Timestamp getTimestamp(int row) {
        throw new DSUnsupportedException(this.getClass().getName());
    }

    /**
     * getObject stays abstract because every dictionary column must be able to return a row's
     * value in boxed form.
     */
    @Override
    public abstract Object getObject(int row);

    @Override
    public abstract int getSize();


    @Override
    public abstract int compare(int row1, int row2);

    @Override
    public abstract int getIndex(int row);


    @Override
    public abstract int getKeySize();

    /**
     * The key getters read the dictionary entry at keyIndex, which runs from 0 to getKeySize() -
     * 1, rather than a row, and they throw unless the subclass overrides them.
     */
    @Override
    public boolean getBoolKey(int keyIndex) {
        throw new DSUnsupportedException(this.getClass().getName());
    }

    @Override
    public int getIntKey(int keyIndex) {
        throw new DSUnsupportedException(this.getClass().getName());
    }

    @Override
    public float getFloatKey(int keyIndex) {
        throw new DSUnsupportedException(this.getClass().getName());
    }

    @Override
    public long getLongKey(int keyIndex) {
        throw new DSUnsupportedException(this.getClass().getName());
    }

    @Override
    public double getDoubleKey(int keyIndex) {
        throw new DSUnsupportedException(this.getClass().getName());
    }

    @Override
    public String getStringKey(int keyIndex) {
        throw new DSUnsupportedException(this.getClass().getName());
    }

    @Override
    public Date getDateKey(int keyIndex) {
        throw new DSUnsupportedException(this.getClass().getName());
    }

    @Override
    public Time getTimeKey(int keyIndex) {
        throw new DSUnsupportedException(this.getClass().getName());
    }

    @Override
    public Timestamp getTimestampKey(int keyIndex) {
        throw new DSUnsupportedException(this.getClass().getName());
    }

    /**
     * getObjectKey also throws by default, so a subclass that does not override it cannot be read
     * generically by key.
     */
    @Override
    public Object getObjectKey(int keyIndex) {
        throw new DSUnsupportedException(this.getClass().getName());
    }

    /**
     * Checks each column's metadata protocol. The assert only runs when assertions are enabled,
     * and on an empty list allMatch returns true.
     */
    protected boolean isAllDicProtocol(List<Columnar> columnars) {
        assert EmptyUtils.isNotEmpty(columnars);
        return columnars.stream().allMatch(c -> c.getMeta().getProtocol().isDictionary());
    }
}
