/*
 * Redeclaring close without throws lets it be used in try-with-resources with no catch for
 * Exception.
 */
package com.solberix.api.datamodel;

import com.solberix.api.model.RowIterator;
import com.solberix.constant.Type;

/**
 * A row iterator that knows the type of each column of its rows.
 */
public interface TypedRowIterator extends RowIterator, AutoCloseable {

    Type[] getTypes();

    @Override
    void close();
}
