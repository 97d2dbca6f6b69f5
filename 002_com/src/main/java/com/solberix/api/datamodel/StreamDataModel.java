/*
 * Adds forward-only paging and AutoCloseable to DataModel; redeclaring close without throws lets
 * try-with-resources use it without catching Exception.
 */
package com.solberix.api.datamodel;

/**
 * A data model read in pieces: {@link #next()} moves to the next piece (false when none is left);
 * the row methods read the current piece. Close releases what it reads from.
 */
public interface StreamDataModel extends com.solberix.api.model.DataModel, AutoCloseable {

    boolean next();

    @Override
    void close();
}
