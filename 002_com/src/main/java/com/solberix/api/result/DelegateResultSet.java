/*
 * A base for result-set wrappers: it holds a ResultSet and forwards every JDBC method to it
 * unchanged, except unwrap and isWrapperFor, which check this wrapper first. Subclasses override
 * only the calls they change, such as next or getString, and use the protected delegate for raw
 * values. Methods a subclass leaves alone talk to the delegate directly, so cursor moves and
 * column reads here never pass through a subclass's own next or getters.
 */
package com.solberix.api.result;

import java.sql.ResultSet;

/**
 * A result set passing every call to another one; subclasses change what they need.
 */
public abstract class DelegateResultSet implements ResultSet {

    /**
     * The wrapped result set, set once in the constructor; the forwarded calls below all go to it,
     * and subclasses read it directly to reach unaltered values.
     */
    protected final ResultSet delegate;

    /**
     * Stored as given with no check; a null delegate shows up as a NullPointerException on the
     * first forwarded call, not here.
     */
    protected DelegateResultSet(ResultSet delegate) {
        this.delegate = delegate;
    }

    /**
     * The default cursor advance, and the one subclasses override to limit rows; the other cursor
     * moves further down (first, last, absolute, relative, previous) call the delegate directly
     * and never go through this method.
     */
    @Override
    public boolean next() throws java.sql.SQLException {
        return delegate.next();
    }

    /**
     * Closing the delegate releases its resources; this wrapper holds nothing else to free, and
     * per JDBC closing an already closed result set does nothing.
     */
    @Override
    public void close() throws java.sql.SQLException {
        delegate.close();
    }

    /**
     * Reports on the last column read from the delegate; it stays in step with subclass getters
     * only while their overrides still read through the delegate, as the translating wrapper does.
     */
    @Override
    public boolean wasNull() throws java.sql.SQLException {
        return delegate.wasNull();
    }

    /**
     * Column indexes are 1-based per JDBC and are passed on unchanged, e.g. getString(1) reads the
     * delegate's first column.
     */
    @Override
    public String getString(int columnIndex) throws java.sql.SQLException {
        return delegate.getString(columnIndex);
    }

    /**
     * Primitive getters return what the delegate gives; per JDBC a SQL NULL reads as false or 0,
     * so callers need wasNull to tell a NULL from a real false or zero.
     */
    @Override
    public boolean getBoolean(int columnIndex) throws java.sql.SQLException {
        return delegate.getBoolean(columnIndex);
    }

    @Override
    public byte getByte(int columnIndex) throws java.sql.SQLException {
        return delegate.getByte(columnIndex);
    }

    @Override
    public short getShort(int columnIndex) throws java.sql.SQLException {
        return delegate.getShort(columnIndex);
    }

    /**
     * Same rule as the other primitive getters: a NULL column gives 0, and values out of int range
     * are converted or rejected by the delegate's driver.
     */
    @Override
    public int getInt(int columnIndex) throws java.sql.SQLException {
        return delegate.getInt(columnIndex);
    }

    @Override
    public long getLong(int columnIndex) throws java.sql.SQLException {
        return delegate.getLong(columnIndex);
    }

    @Override
    public float getFloat(int columnIndex) throws java.sql.SQLException {
        return delegate.getFloat(columnIndex);
    }

    @Override
    public double getDouble(int columnIndex) throws java.sql.SQLException {
        return delegate.getDouble(columnIndex);
    }

    /**
     * The scale form is a separate overload from the scale-less getBigDecimal further down, so a
     * subclass changing decimal values must override both.
     */
    @Override
    public java.math.BigDecimal getBigDecimal(int columnIndex, int scale) throws java.sql.SQLException {
        return delegate.getBigDecimal(columnIndex, scale);
    }

    /**
     * The array is returned as the delegate produced it; no copy is made here.
     */
    @Override
    public byte[] getBytes(int columnIndex) throws java.sql.SQLException {
        return delegate.getBytes(columnIndex);
    }

    /**
     * Dates, times and timestamps use the delegate's default time zone handling; the Calendar
     * forms further down let the caller give a zone.
     */
    @Override
    public java.sql.Date getDate(int columnIndex) throws java.sql.SQLException {
        return delegate.getDate(columnIndex);
    }

    @Override
    public java.sql.Time getTime(int columnIndex) throws java.sql.SQLException {
        return delegate.getTime(columnIndex);
    }

    @Override
    public java.sql.Timestamp getTimestamp(int columnIndex) throws java.sql.SQLException {
        return delegate.getTimestamp(columnIndex);
    }

    /**
     * Stream getters hand back the delegate's stream; per JDBC it must be read before another
     * column is fetched or the cursor moves.
     */
    @Override
    public java.io.InputStream getAsciiStream(int columnIndex) throws java.sql.SQLException {
        return delegate.getAsciiStream(columnIndex);
    }

    @Override
    public java.io.InputStream getUnicodeStream(int columnIndex) throws java.sql.SQLException {
        return delegate.getUnicodeStream(columnIndex);
    }

    /**
     * Forwarded like the other stream getters, so the same read-before-moving rule applies.
     */
    @Override
    public java.io.InputStream getBinaryStream(int columnIndex) throws java.sql.SQLException {
        return delegate.getBinaryStream(columnIndex);
    }

    /**
     * Label forms mirror the index forms and the delegate resolves the label; a subclass that
     * changes one form must change the other to keep both reads alike.
     */
    @Override
    public String getString(String columnLabel) throws java.sql.SQLException {
        return delegate.getString(columnLabel);
    }

    @Override
    public boolean getBoolean(String columnLabel) throws java.sql.SQLException {
        return delegate.getBoolean(columnLabel);
    }

    @Override
    public byte getByte(String columnLabel) throws java.sql.SQLException {
        return delegate.getByte(columnLabel);
    }

    @Override
    public short getShort(String columnLabel) throws java.sql.SQLException {
        return delegate.getShort(columnLabel);
    }

    /**
     * As with the index form, a NULL column reads as 0 here, and wasNull tells them apart.
     */
    @Override
    public int getInt(String columnLabel) throws java.sql.SQLException {
        return delegate.getInt(columnLabel);
    }

    @Override
    public long getLong(String columnLabel) throws java.sql.SQLException {
        return delegate.getLong(columnLabel);
    }

    @Override
    public float getFloat(String columnLabel) throws java.sql.SQLException {
        return delegate.getFloat(columnLabel);
    }

    @Override
    public double getDouble(String columnLabel) throws java.sql.SQLException {
        return delegate.getDouble(columnLabel);
    }

    /**
     * Like its index twin, a separate overload that a subclass changing decimals would also have
     * to override.
     */
    @Override
    public java.math.BigDecimal getBigDecimal(String columnLabel, int scale) throws java.sql.SQLException {
        return delegate.getBigDecimal(columnLabel, scale);
    }

    @Override
    public byte[] getBytes(String columnLabel) throws java.sql.SQLException {
        return delegate.getBytes(columnLabel);
    }

    @Override
    public java.sql.Date getDate(String columnLabel) throws java.sql.SQLException {
        return delegate.getDate(columnLabel);
    }

    @Override
    public java.sql.Time getTime(String columnLabel) throws java.sql.SQLException {
        return delegate.getTime(columnLabel);
    }

    /**
     * Label form of getTimestamp, with the delegate's default zone handling like the index form.
     */
    @Override
    public java.sql.Timestamp getTimestamp(String columnLabel) throws java.sql.SQLException {
        return delegate.getTimestamp(columnLabel);
    }

    @Override
    public java.io.InputStream getAsciiStream(String columnLabel) throws java.sql.SQLException {
        return delegate.getAsciiStream(columnLabel);
    }

    @Override
    public java.io.InputStream getUnicodeStream(String columnLabel) throws java.sql.SQLException {
        return delegate.getUnicodeStream(columnLabel);
    }

    @Override
    public java.io.InputStream getBinaryStream(String columnLabel) throws java.sql.SQLException {
        return delegate.getBinaryStream(columnLabel);
    }

    /**
     * Warnings belong to the delegate, and clearWarnings below clears them there, so both calls
     * see the same chain.
     */
    @Override
    public java.sql.SQLWarning getWarnings() throws java.sql.SQLException {
        return delegate.getWarnings();
    }

    @Override
    public void clearWarnings() throws java.sql.SQLException {
        delegate.clearWarnings();
    }

    /**
     * The cursor name, if any, is the delegate's own.
     */
    @Override
    public String getCursorName() throws java.sql.SQLException {
        return delegate.getCursorName();
    }

    /**
     * Metadata comes from the delegate, so the column count, names and types are those of the
     * wrapped query.
     */
    @Override
    public java.sql.ResultSetMetaData getMetaData() throws java.sql.SQLException {
        return delegate.getMetaData();
    }

    /**
     * Returns whatever Java type the delegate's driver maps the column to, so a subclass that
     * changes values by kind must test the runtime type, as the translating wrapper does for
     * String.
     */
    @Override
    public Object getObject(int columnIndex) throws java.sql.SQLException {
        return delegate.getObject(columnIndex);
    }

    @Override
    public Object getObject(String columnLabel) throws java.sql.SQLException {
        return delegate.getObject(columnLabel);
    }

    /**
     * The index found is the delegate's, and since indexes pass through unchanged it is valid for
     * this wrapper's getters too.
     */
    @Override
    public int findColumn(String columnLabel) throws java.sql.SQLException {
        return delegate.findColumn(columnLabel);
    }

    /**
     * The reader comes straight from the delegate; a subclass that alters getString does not alter
     * this reader.
     */
    @Override
    public java.io.Reader getCharacterStream(int columnIndex) throws java.sql.SQLException {
        return delegate.getCharacterStream(columnIndex);
    }

    @Override
    public java.io.Reader getCharacterStream(String columnLabel) throws java.sql.SQLException {
        return delegate.getCharacterStream(columnLabel);
    }

    /**
     * The scale-less getBigDecimal, separate from the deprecated scale form above.
     */
    @Override
    public java.math.BigDecimal getBigDecimal(int columnIndex) throws java.sql.SQLException {
        return delegate.getBigDecimal(columnIndex);
    }

    @Override
    public java.math.BigDecimal getBigDecimal(String columnLabel) throws java.sql.SQLException {
        return delegate.getBigDecimal(columnLabel);
    }

    /**
     * Position queries report the delegate's cursor, so when a subclass's next stops early these
     * still describe the last row the delegate actually reached.
     */
    @Override
    public boolean isBeforeFirst() throws java.sql.SQLException {
        return delegate.isBeforeFirst();
    }

    @Override
    public boolean isAfterLast() throws java.sql.SQLException {
        return delegate.isAfterLast();
    }

    @Override
    public boolean isFirst() throws java.sql.SQLException {
        return delegate.isFirst();
    }

    @Override
    public boolean isLast() throws java.sql.SQLException {
        return delegate.isLast();
    }

    /**
     * Scrolling moves need a scrollable delegate (per JDBC a forward-only one throws SQLException)
     * and move its cursor directly.
     */
    @Override
    public void beforeFirst() throws java.sql.SQLException {
        delegate.beforeFirst();
    }

    @Override
    public void afterLast() throws java.sql.SQLException {
        delegate.afterLast();
    }

    /**
     * Moves the delegate to its first row without going through next, so any row counting a
     * subclass does in next does not see it.
     */
    @Override
    public boolean first() throws java.sql.SQLException {
        return delegate.first();
    }

    @Override
    public boolean last() throws java.sql.SQLException {
        return delegate.last();
    }

    /**
     * The delegate's current row number, 1-based, or 0 when there is no current row.
     */
    @Override
    public int getRow() throws java.sql.SQLException {
        return delegate.getRow();
    }

    /**
     * A negative row counts from the end per JDBC, e.g. absolute(-1) is the last row; the move
     * happens on the delegate directly.
     */
    @Override
    public boolean absolute(int row) throws java.sql.SQLException {
        return delegate.absolute(row);
    }

    @Override
    public boolean relative(int rows) throws java.sql.SQLException {
        return delegate.relative(rows);
    }

    /**
     * Steps the delegate back one row; forward-only delegates reject it.
     */
    @Override
    public boolean previous() throws java.sql.SQLException {
        return delegate.previous();
    }

    /**
     * Fetch direction and size are hints passed to the delegate's driver, which may ignore them.
     */
    @Override
    public void setFetchDirection(int direction) throws java.sql.SQLException {
        delegate.setFetchDirection(direction);
    }

    @Override
    public int getFetchDirection() throws java.sql.SQLException {
        return delegate.getFetchDirection();
    }

    /**
     * The fetch size tells the driver how many rows to fetch at a time; 0 leaves the choice to the
     * driver.
     */
    @Override
    public void setFetchSize(int rows) throws java.sql.SQLException {
        delegate.setFetchSize(rows);
    }

    @Override
    public int getFetchSize() throws java.sql.SQLException {
        return delegate.getFetchSize();
    }

    /**
     * The type and concurrency reported are the delegate's and tell callers whether the scrolling
     * and update methods here can work.
     */
    @Override
    public int getType() throws java.sql.SQLException {
        return delegate.getType();
    }

    @Override
    public int getConcurrency() throws java.sql.SQLException {
        return delegate.getConcurrency();
    }

    /**
     * Row change checks report on the delegate's current row, as its driver can detect them.
     */
    @Override
    public boolean rowUpdated() throws java.sql.SQLException {
        return delegate.rowUpdated();
    }

    @Override
    public boolean rowInserted() throws java.sql.SQLException {
        return delegate.rowInserted();
    }

    @Override
    public boolean rowDeleted() throws java.sql.SQLException {
        return delegate.rowDeleted();
    }

    /**
     * Update methods change only the delegate's current row or insert row; nothing reaches the
     * database until updateRow or insertRow, and the delegate must be updatable.
     */
    @Override
    public void updateNull(int columnIndex) throws java.sql.SQLException {
        delegate.updateNull(columnIndex);
    }

    @Override
    public void updateBoolean(int columnIndex, boolean x) throws java.sql.SQLException {
        delegate.updateBoolean(columnIndex, x);
    }

    @Override
    public void updateByte(int columnIndex, byte x) throws java.sql.SQLException {
        delegate.updateByte(columnIndex, x);
    }

    @Override
    public void updateShort(int columnIndex, short x) throws java.sql.SQLException {
        delegate.updateShort(columnIndex, x);
    }

    @Override
    public void updateInt(int columnIndex, int x) throws java.sql.SQLException {
        delegate.updateInt(columnIndex, x);
    }

    @Override
    public void updateLong(int columnIndex, long x) throws java.sql.SQLException {
        delegate.updateLong(columnIndex, x);
    }

    @Override
    public void updateFloat(int columnIndex, float x) throws java.sql.SQLException {
        delegate.updateFloat(columnIndex, x);
    }

    @Override
    public void updateDouble(int columnIndex, double x) throws java.sql.SQLException {
        delegate.updateDouble(columnIndex, x);
    }

    /**
     * Forwarded unchanged, like every update here; the wrapper keeps no copy of updated values.
     */
    @Override
    public void updateBigDecimal(int columnIndex, java.math.BigDecimal x) throws java.sql.SQLException {
        delegate.updateBigDecimal(columnIndex, x);
    }

    @Override
    public void updateString(int columnIndex, String x) throws java.sql.SQLException {
        delegate.updateString(columnIndex, x);
    }

    @Override
    public void updateBytes(int columnIndex, byte[] x) throws java.sql.SQLException {
        delegate.updateBytes(columnIndex, x);
    }

    @Override
    public void updateDate(int columnIndex, java.sql.Date x) throws java.sql.SQLException {
        delegate.updateDate(columnIndex, x);
    }

    @Override
    public void updateTime(int columnIndex, java.sql.Time x) throws java.sql.SQLException {
        delegate.updateTime(columnIndex, x);
    }

    @Override
    public void updateTimestamp(int columnIndex, java.sql.Timestamp x) throws java.sql.SQLException {
        delegate.updateTimestamp(columnIndex, x);
    }

    /**
     * This int-length form, the long-length forms and the length-less forms further down are
     * separate overloads, all forwarded the same way.
     */
    @Override
    public void updateAsciiStream(int columnIndex, java.io.InputStream x, int length) throws java.sql.SQLException {
        delegate.updateAsciiStream(columnIndex, x, length);
    }

    @Override
    public void updateBinaryStream(int columnIndex, java.io.InputStream x, int length) throws java.sql.SQLException {
        delegate.updateBinaryStream(columnIndex, x, length);
    }

    @Override
    public void updateCharacterStream(int columnIndex, java.io.Reader x, int length) throws java.sql.SQLException {
        delegate.updateCharacterStream(columnIndex, x, length);
    }

    /**
     * scaleOrLength is passed on as given: per JDBC the number of digits after the point for
     * decimals or the length for streams and readers.
     */
    @Override
    public void updateObject(int columnIndex, Object x, int scaleOrLength) throws java.sql.SQLException {
        delegate.updateObject(columnIndex, x, scaleOrLength);
    }

    @Override
    public void updateObject(int columnIndex, Object x) throws java.sql.SQLException {
        delegate.updateObject(columnIndex, x);
    }

    /**
     * Label forms of the updates, resolved by the delegate like the label getters.
     */
    @Override
    public void updateNull(String columnLabel) throws java.sql.SQLException {
        delegate.updateNull(columnLabel);
    }

    @Override
    public void updateBoolean(String columnLabel, boolean x) throws java.sql.SQLException {
        delegate.updateBoolean(columnLabel, x);
    }

    @Override
    public void updateByte(String columnLabel, byte x) throws java.sql.SQLException {
        delegate.updateByte(columnLabel, x);
    }

    @Override
    public void updateShort(String columnLabel, short x) throws java.sql.SQLException {
        delegate.updateShort(columnLabel, x);
    }

    @Override
    public void updateInt(String columnLabel, int x) throws java.sql.SQLException {
        delegate.updateInt(columnLabel, x);
    }

    @Override
    public void updateLong(String columnLabel, long x) throws java.sql.SQLException {
        delegate.updateLong(columnLabel, x);
    }

    @Override
    public void updateFloat(String columnLabel, float x) throws java.sql.SQLException {
        delegate.updateFloat(columnLabel, x);
    }

    @Override
    public void updateDouble(String columnLabel, double x) throws java.sql.SQLException {
        delegate.updateDouble(columnLabel, x);
    }

    @Override
    public void updateBigDecimal(String columnLabel, java.math.BigDecimal x) throws java.sql.SQLException {
        delegate.updateBigDecimal(columnLabel, x);
    }

    /**
     * Update of a string column by label; no translation is applied on the way in, even in a
     * subclass that translates strings read.
     */
    @Override
    public void updateString(String columnLabel, String x) throws java.sql.SQLException {
        delegate.updateString(columnLabel, x);
    }

    @Override
    public void updateBytes(String columnLabel, byte[] x) throws java.sql.SQLException {
        delegate.updateBytes(columnLabel, x);
    }

    @Override
    public void updateDate(String columnLabel, java.sql.Date x) throws java.sql.SQLException {
        delegate.updateDate(columnLabel, x);
    }

    @Override
    public void updateTime(String columnLabel, java.sql.Time x) throws java.sql.SQLException {
        delegate.updateTime(columnLabel, x);
    }

    @Override
    public void updateTimestamp(String columnLabel, java.sql.Timestamp x) throws java.sql.SQLException {
        delegate.updateTimestamp(columnLabel, x);
    }

    @Override
    public void updateAsciiStream(String columnLabel, java.io.InputStream x, int length) throws java.sql.SQLException {
        delegate.updateAsciiStream(columnLabel, x, length);
    }

    @Override
    public void updateBinaryStream(String columnLabel, java.io.InputStream x, int length) throws java.sql.SQLException {
        delegate.updateBinaryStream(columnLabel, x, length);
    }

    @Override
    public void updateCharacterStream(String columnLabel, java.io.Reader reader, int length) throws java.sql.SQLException {
        delegate.updateCharacterStream(columnLabel, reader, length);
    }

    @Override
    public void updateObject(String columnLabel, Object x, int scaleOrLength) throws java.sql.SQLException {
        delegate.updateObject(columnLabel, x, scaleOrLength);
    }

    @Override
    public void updateObject(String columnLabel, Object x) throws java.sql.SQLException {
        delegate.updateObject(columnLabel, x);
    }

    /**
     * Writes the insert row built with moveToInsertRow and the update calls; the delegate's cursor
     * must be on the insert row.
     */
    @Override
    public void insertRow() throws java.sql.SQLException {
        delegate.insertRow();
    }

    /**
     * Writes the current row's pending updates to the database; it cannot be used while on the
     * insert row.
     */
    @Override
    public void updateRow() throws java.sql.SQLException {
        delegate.updateRow();
    }

    /**
     * Deletes the delegate's current row from the database and its result set.
     */
    @Override
    public void deleteRow() throws java.sql.SQLException {
        delegate.deleteRow();
    }

    /**
     * Re-reads the current row, dropping any updates not yet written with updateRow.
     */
    @Override
    public void refreshRow() throws java.sql.SQLException {
        delegate.refreshRow();
    }

    /**
     * Discards pending updates of the current row; it must come before updateRow, after which
     * there is nothing left to undo.
     */
    @Override
    public void cancelRowUpdates() throws java.sql.SQLException {
        delegate.cancelRowUpdates();
    }

    /**
     * The delegate remembers the current row, so moveToCurrentRow returns to it.
     */
    @Override
    public void moveToInsertRow() throws java.sql.SQLException {
        delegate.moveToInsertRow();
    }

    @Override
    public void moveToCurrentRow() throws java.sql.SQLException {
        delegate.moveToCurrentRow();
    }

    /**
     * Returns the delegate's Statement, or null when it was not made by one, not a wrapper;
     * closing that statement also closes the delegate.
     */
    @Override
    public java.sql.Statement getStatement() throws java.sql.SQLException {
        return delegate.getStatement();
    }

    /**
     * The type-map form has the driver map user-defined SQL types with the given map; overriding
     * getObject(int) in a subclass leaves this form unchanged.
     */
    @Override
    public Object getObject(int columnIndex, java.util.Map<String, Class<?>> map) throws java.sql.SQLException {
        return delegate.getObject(columnIndex, map);
    }

    /**
     * Ref, LOB and array handles come from the delegate and stay tied to its connection; per JDBC
     * they stay valid at least for the transaction they were read in.
     */
    @Override
    public java.sql.Ref getRef(int columnIndex) throws java.sql.SQLException {
        return delegate.getRef(columnIndex);
    }

    @Override
    public java.sql.Blob getBlob(int columnIndex) throws java.sql.SQLException {
        return delegate.getBlob(columnIndex);
    }

    @Override
    public java.sql.Clob getClob(int columnIndex) throws java.sql.SQLException {
        return delegate.getClob(columnIndex);
    }

    @Override
    public java.sql.Array getArray(int columnIndex) throws java.sql.SQLException {
        return delegate.getArray(columnIndex);
    }

    /**
     * Label form of the type-map getObject, likewise untouched by any override of
     * getObject(String).
     */
    @Override
    public Object getObject(String columnLabel, java.util.Map<String, Class<?>> map) throws java.sql.SQLException {
        return delegate.getObject(columnLabel, map);
    }

    @Override
    public java.sql.Ref getRef(String columnLabel) throws java.sql.SQLException {
        return delegate.getRef(columnLabel);
    }

    @Override
    public java.sql.Blob getBlob(String columnLabel) throws java.sql.SQLException {
        return delegate.getBlob(columnLabel);
    }

    @Override
    public java.sql.Clob getClob(String columnLabel) throws java.sql.SQLException {
        return delegate.getClob(columnLabel);
    }

    @Override
    public java.sql.Array getArray(String columnLabel) throws java.sql.SQLException {
        return delegate.getArray(columnLabel);
    }

    /**
     * The calendar supplies the time zone the driver uses to build the value when the database
     * stores none, e.g. a calendar set to UTC reads a stored 10:00 as 10:00 UTC.
     */
    @Override
    public java.sql.Date getDate(int columnIndex, java.util.Calendar cal) throws java.sql.SQLException {
        return delegate.getDate(columnIndex, cal);
    }

    @Override
    public java.sql.Date getDate(String columnLabel, java.util.Calendar cal) throws java.sql.SQLException {
        return delegate.getDate(columnLabel, cal);
    }

    @Override
    public java.sql.Time getTime(int columnIndex, java.util.Calendar cal) throws java.sql.SQLException {
        return delegate.getTime(columnIndex, cal);
    }

    @Override
    public java.sql.Time getTime(String columnLabel, java.util.Calendar cal) throws java.sql.SQLException {
        return delegate.getTime(columnLabel, cal);
    }

    @Override
    public java.sql.Timestamp getTimestamp(int columnIndex, java.util.Calendar cal) throws java.sql.SQLException {
        return delegate.getTimestamp(columnIndex, cal);
    }

    /**
     * Label form with a calendar; same zone rule as the index form.
     */
    @Override
    public java.sql.Timestamp getTimestamp(String columnLabel, java.util.Calendar cal) throws java.sql.SQLException {
        return delegate.getTimestamp(columnLabel, cal);
    }

    /**
     * The driver builds the URL from the column value; one it cannot parse fails in the delegate
     * with SQLException.
     */
    @Override
    public java.net.URL getURL(int columnIndex) throws java.sql.SQLException {
        return delegate.getURL(columnIndex);
    }

    @Override
    public java.net.URL getURL(String columnLabel) throws java.sql.SQLException {
        return delegate.getURL(columnLabel);
    }

    /**
     * Ref, LOB and array updates pass the handle on as given, changing only the delegate's
     * buffered row.
     */
    @Override
    public void updateRef(int columnIndex, java.sql.Ref x) throws java.sql.SQLException {
        delegate.updateRef(columnIndex, x);
    }

    @Override
    public void updateRef(String columnLabel, java.sql.Ref x) throws java.sql.SQLException {
        delegate.updateRef(columnLabel, x);
    }

    /**
     * The Blob object is handed over as is; the delegate decides whether it copies it.
     */
    @Override
    public void updateBlob(int columnIndex, java.sql.Blob x) throws java.sql.SQLException {
        delegate.updateBlob(columnIndex, x);
    }

    @Override
    public void updateBlob(String columnLabel, java.sql.Blob x) throws java.sql.SQLException {
        delegate.updateBlob(columnLabel, x);
    }

    @Override
    public void updateClob(int columnIndex, java.sql.Clob x) throws java.sql.SQLException {
        delegate.updateClob(columnIndex, x);
    }

    @Override
    public void updateClob(String columnLabel, java.sql.Clob x) throws java.sql.SQLException {
        delegate.updateClob(columnLabel, x);
    }

    @Override
    public void updateArray(int columnIndex, java.sql.Array x) throws java.sql.SQLException {
        delegate.updateArray(columnIndex, x);
    }

    @Override
    public void updateArray(String columnLabel, java.sql.Array x) throws java.sql.SQLException {
        delegate.updateArray(columnLabel, x);
    }

    /**
     * Row ids are the delegate's driver's own objects and are only meaningful to that driver.
     */
    @Override
    public java.sql.RowId getRowId(int columnIndex) throws java.sql.SQLException {
        return delegate.getRowId(columnIndex);
    }

    @Override
    public java.sql.RowId getRowId(String columnLabel) throws java.sql.SQLException {
        return delegate.getRowId(columnLabel);
    }

    @Override
    public void updateRowId(int columnIndex, java.sql.RowId x) throws java.sql.SQLException {
        delegate.updateRowId(columnIndex, x);
    }

    @Override
    public void updateRowId(String columnLabel, java.sql.RowId x) throws java.sql.SQLException {
        delegate.updateRowId(columnLabel, x);
    }

    /**
     * Holdability is the delegate's: whether it stays open or closes when the transaction commits.
     */
    @Override
    public int getHoldability() throws java.sql.SQLException {
        return delegate.getHoldability();
    }

    /**
     * Open state is the delegate's, so a delegate closed elsewhere shows as closed here too.
     */
    @Override
    public boolean isClosed() throws java.sql.SQLException {
        return delegate.isClosed();
    }

    /**
     * National-character updates are forwarded like the plain string updates, with no change of
     * value.
     */
    @Override
    public void updateNString(int columnIndex, String nString) throws java.sql.SQLException {
        delegate.updateNString(columnIndex, nString);
    }

    @Override
    public void updateNString(String columnLabel, String nString) throws java.sql.SQLException {
        delegate.updateNString(columnLabel, nString);
    }

    @Override
    public void updateNClob(int columnIndex, java.sql.NClob nClob) throws java.sql.SQLException {
        delegate.updateNClob(columnIndex, nClob);
    }

    @Override
    public void updateNClob(String columnLabel, java.sql.NClob nClob) throws java.sql.SQLException {
        delegate.updateNClob(columnLabel, nClob);
    }

    /**
     * NClob handles come from the delegate, with the same lifetime as the other LOBs.
     */
    @Override
    public java.sql.NClob getNClob(int columnIndex) throws java.sql.SQLException {
        return delegate.getNClob(columnIndex);
    }

    @Override
    public java.sql.NClob getNClob(String columnLabel) throws java.sql.SQLException {
        return delegate.getNClob(columnLabel);
    }

    /**
     * SQLXML values come straight from the delegate; the caller reads them as the JDBC type
     * allows.
     */
    @Override
    public java.sql.SQLXML getSQLXML(int columnIndex) throws java.sql.SQLException {
        return delegate.getSQLXML(columnIndex);
    }

    @Override
    public java.sql.SQLXML getSQLXML(String columnLabel) throws java.sql.SQLException {
        return delegate.getSQLXML(columnLabel);
    }

    @Override
    public void updateSQLXML(int columnIndex, java.sql.SQLXML xmlObject) throws java.sql.SQLException {
        delegate.updateSQLXML(columnIndex, xmlObject);
    }

    @Override
    public void updateSQLXML(String columnLabel, java.sql.SQLXML xmlObject) throws java.sql.SQLException {
        delegate.updateSQLXML(columnLabel, xmlObject);
    }

    /**
     * National-character getters are separate methods, so a subclass that changes getString
     * results does not affect getNString or getNCharacterStream.
     */
    @Override
    public String getNString(int columnIndex) throws java.sql.SQLException {
        return delegate.getNString(columnIndex);
    }

    @Override
    public String getNString(String columnLabel) throws java.sql.SQLException {
        return delegate.getNString(columnLabel);
    }

    @Override
    public java.io.Reader getNCharacterStream(int columnIndex) throws java.sql.SQLException {
        return delegate.getNCharacterStream(columnIndex);
    }

    @Override
    public java.io.Reader getNCharacterStream(String columnLabel) throws java.sql.SQLException {
        return delegate.getNCharacterStream(columnLabel);
    }

    /**
     * The long-length forms take lengths past int range and otherwise behave like the int-length
     * forms above.
     */
    @Override
    public void updateNCharacterStream(int columnIndex, java.io.Reader x, long length) throws java.sql.SQLException {
        delegate.updateNCharacterStream(columnIndex, x, length);
    }

    @Override
    public void updateNCharacterStream(String columnLabel, java.io.Reader reader, long length) throws java.sql.SQLException {
        delegate.updateNCharacterStream(columnLabel, reader, length);
    }

    /**
     * Same as the int-length stream update, with a long length.
     */
    @Override
    public void updateAsciiStream(int columnIndex, java.io.InputStream x, long length) throws java.sql.SQLException {
        delegate.updateAsciiStream(columnIndex, x, length);
    }

    @Override
    public void updateBinaryStream(int columnIndex, java.io.InputStream x, long length) throws java.sql.SQLException {
        delegate.updateBinaryStream(columnIndex, x, length);
    }

    @Override
    public void updateCharacterStream(int columnIndex, java.io.Reader x, long length) throws java.sql.SQLException {
        delegate.updateCharacterStream(columnIndex, x, length);
    }

    @Override
    public void updateAsciiStream(String columnLabel, java.io.InputStream x, long length) throws java.sql.SQLException {
        delegate.updateAsciiStream(columnLabel, x, length);
    }

    @Override
    public void updateBinaryStream(String columnLabel, java.io.InputStream x, long length) throws java.sql.SQLException {
        delegate.updateBinaryStream(columnLabel, x, length);
    }

    @Override
    public void updateCharacterStream(String columnLabel, java.io.Reader reader, long length) throws java.sql.SQLException {
        delegate.updateCharacterStream(columnLabel, reader, length);
    }

    /**
     * The driver reads length bytes from the stream into the new value; a stream shorter than that
     * makes the delegate fail.
     */
    @Override
    public void updateBlob(int columnIndex, java.io.InputStream inputStream, long length) throws java.sql.SQLException {
        delegate.updateBlob(columnIndex, inputStream, length);
    }

    @Override
    public void updateBlob(String columnLabel, java.io.InputStream inputStream, long length) throws java.sql.SQLException {
        delegate.updateBlob(columnLabel, inputStream, length);
    }

    @Override
    public void updateClob(int columnIndex, java.io.Reader reader, long length) throws java.sql.SQLException {
        delegate.updateClob(columnIndex, reader, length);
    }

    @Override
    public void updateClob(String columnLabel, java.io.Reader reader, long length) throws java.sql.SQLException {
        delegate.updateClob(columnLabel, reader, length);
    }

    @Override
    public void updateNClob(int columnIndex, java.io.Reader reader, long length) throws java.sql.SQLException {
        delegate.updateNClob(columnIndex, reader, length);
    }

    @Override
    public void updateNClob(String columnLabel, java.io.Reader reader, long length) throws java.sql.SQLException {
        delegate.updateNClob(columnLabel, reader, length);
    }

    /**
     * Length-less forms have the driver read the stream or reader to its end.
     */
    @Override
    public void updateNCharacterStream(int columnIndex, java.io.Reader x) throws java.sql.SQLException {
        delegate.updateNCharacterStream(columnIndex, x);
    }

    @Override
    public void updateNCharacterStream(String columnLabel, java.io.Reader reader) throws java.sql.SQLException {
        delegate.updateNCharacterStream(columnLabel, reader);
    }

    @Override
    public void updateAsciiStream(int columnIndex, java.io.InputStream x) throws java.sql.SQLException {
        delegate.updateAsciiStream(columnIndex, x);
    }

    @Override
    public void updateBinaryStream(int columnIndex, java.io.InputStream x) throws java.sql.SQLException {
        delegate.updateBinaryStream(columnIndex, x);
    }

    @Override
    public void updateCharacterStream(int columnIndex, java.io.Reader x) throws java.sql.SQLException {
        delegate.updateCharacterStream(columnIndex, x);
    }

    @Override
    public void updateAsciiStream(String columnLabel, java.io.InputStream x) throws java.sql.SQLException {
        delegate.updateAsciiStream(columnLabel, x);
    }

    @Override
    public void updateBinaryStream(String columnLabel, java.io.InputStream x) throws java.sql.SQLException {
        delegate.updateBinaryStream(columnLabel, x);
    }

    @Override
    public void updateCharacterStream(String columnLabel, java.io.Reader reader) throws java.sql.SQLException {
        delegate.updateCharacterStream(columnLabel, reader);
    }

    /**
     * Length-less Blob update; the driver reads the stream until it ends.
     */
    @Override
    public void updateBlob(int columnIndex, java.io.InputStream inputStream) throws java.sql.SQLException {
        delegate.updateBlob(columnIndex, inputStream);
    }

    @Override
    public void updateBlob(String columnLabel, java.io.InputStream inputStream) throws java.sql.SQLException {
        delegate.updateBlob(columnLabel, inputStream);
    }

    @Override
    public void updateClob(int columnIndex, java.io.Reader reader) throws java.sql.SQLException {
        delegate.updateClob(columnIndex, reader);
    }

    @Override
    public void updateClob(String columnLabel, java.io.Reader reader) throws java.sql.SQLException {
        delegate.updateClob(columnLabel, reader);
    }

    /**
     * The last of the update overloads; like all of them it changes only the delegate's buffered
     * row.
     */
    @Override
    public void updateNClob(int columnIndex, java.io.Reader reader) throws java.sql.SQLException {
        delegate.updateNClob(columnIndex, reader);
    }

    @Override
    public void updateNClob(String columnLabel, java.io.Reader reader) throws java.sql.SQLException {
        delegate.updateNClob(columnLabel, reader);
    }

    /**
     * The typed getObject lets the driver convert to the requested class, e.g. String.class; like
     * the map form it is untouched by any override of getObject(int).
     */
    @Override
    public <T> T getObject(int columnIndex, Class<T> type) throws java.sql.SQLException {
        return delegate.getObject(columnIndex, type);
    }

    @Override
    public <T> T getObject(String columnLabel, Class<T> type) throws java.sql.SQLException {
        return delegate.getObject(columnLabel, type);
    }

    /**
     * Checks this wrapper first, so unwrap(CustomResultSet.class) on a CustomResultSet returns
     * itself; only otherwise is the delegate asked, which can reach a driver's own class through
     * several layers of wrappers.
     */
    @Override
    public <T> T unwrap(Class<T> iface) throws java.sql.SQLException {
        return iface.isInstance(this) ? iface.cast(this) : delegate.unwrap(iface);
    }

    /**
     * Agrees with unwrap: true for any type this wrapper is an instance of, ResultSet included,
     * otherwise whatever the delegate reports.
     */
    @Override
    public boolean isWrapperFor(Class<?> iface) throws java.sql.SQLException {
        return iface.isInstance(this) || delegate.isWrapperFor(iface);
    }
}
