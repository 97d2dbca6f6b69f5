/*
 * Exposes the engine's row-count-only stream in this package; the size goes to the parent
 * unchanged.
 */
package com.solberix.direct.impl.model.stream;

/**
 * A stream of the given number of rows with no columns, for a query that needs only its row count.
 */
public class RowSizeFakeStreamDataModel extends com.solberix.spider.common.impl.datasource.sql.model.RowSizeFakeStreamDataModel {

    public RowSizeFakeStreamDataModel(int size) {
        super(size);
    }
}
