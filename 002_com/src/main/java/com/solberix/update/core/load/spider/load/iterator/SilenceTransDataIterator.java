/*
 * Runs the normal conversion but catches any exception and returns null, so a value that cannot be
 * converted becomes a null cell rather than failing the row.
 */
package com.solberix.update.core.load.spider.load.iterator;

import com.solberix.constant.Type;

public class SilenceTransDataIterator extends NormalTransDataIterator {

    @Override
    public Object parseType(Object value, Type srcType, Type type) {
        try {
            return super.parseType(value, srcType, type);
        } catch (Exception ignore) {
            return null;
        }

    }
}
