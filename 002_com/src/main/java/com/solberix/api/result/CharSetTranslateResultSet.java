/*
 * Wraps a result set so strings read through getString and getObject pass through a
 * CharSetTranslator; every other call, including getNString and the typed getObject forms, goes
 * straight to the delegate.
 */
package com.solberix.api.result;

import com.solberix.base.charset.CharSetTranslator;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Turns the texts read from the database into the right encoding.
 */
public class CharSetTranslateResultSet extends DelegateResultSet {

    private final CharSetTranslator translator;

    public CharSetTranslateResultSet(ResultSet delegate, CharSetTranslator translator) {
        super(delegate);
        this.translator = translator;
    }

    /**
     * Null values and a null translator pass through unchanged, so a SQL NULL still reads as null
     * and no translator makes this a plain delegate.
     */
    private String translate(String value) {
        return value == null || translator == null ? value : translator.translate(value);
    }

    @Override
    public String getString(int columnIndex) throws SQLException {
        // Reads from the delegate first, so its wasNull state is set by this call just as without
        // the wrapper.
        return translate(delegate.getString(columnIndex));
    }

    @Override
    public String getString(String columnLabel) throws SQLException {
        return translate(delegate.getString(columnLabel));
    }

    @Override
    public Object getObject(int columnIndex) throws SQLException {
        Object value = delegate.getObject(columnIndex);
        // Only String results are translated; numbers, dates and other objects come back exactly
        // as read, e.g. an Integer 5 stays 5.
        return value instanceof String ? translate((String) value) : value;
    }

    @Override
    public Object getObject(String columnLabel) throws SQLException {
        Object value = delegate.getObject(columnLabel);
        return value instanceof String ? translate((String) value) : value;
    }
}
