/*
 * Each copy owns readers of its own, so parallel tasks can read the same data without sharing
 * readers; every resource, copies included, must be closed to release what it opened.
 */
package com.solberix.spider.algorithm.context;

import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.model.ColReadService;
import com.solberix.spider.zcube.column.seq.MarkReadService;

import java.io.Closeable;

/**
 * The column readers one query step works on: a reader per projection, the mark (deleted rows)
 * reader, copies for parallel work. Closing releases the readers it opened.
 */
public interface ServiceResource extends Closeable {

    ColReadService readOrGet(Projection projection);

    MarkReadService readOrGetMark();

    /**
     * @return a resource over the same data with readers of its own
     */
    ServiceResource copy();
}
