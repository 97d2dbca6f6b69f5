/*
 * Supplies column read services for projections over one ColumnRandomReadable, passing every
 * lookup through ColReadServiceSelector with a map owned by this object. close closes each service
 * in that map and then empties it.
 */
package com.solberix.spider.algorithm.context;

import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.model.ColReadService;
import com.solberix.spider.db.table.ColumnRandomReadable;
import com.solberix.spider.model.ColReadServiceSelector;
import com.solberix.spider.zcube.column.seq.MarkReadService;
import com.solberix.utils.CloseUtils;

import static com.solberix.spider.model.ColReadServiceSelector.MARK_PROJECTION;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ServiceResourceImpl implements ServiceResource {
    private final ColumnRandomReadable readable;
    private final Map<Projection, ColReadService> closeResource;

    public ServiceResourceImpl(ColumnRandomReadable readable) {
        this.readable = readable;
        this.closeResource = new HashMap<>();
    }

    @Override
    public ColReadService readOrGet(Projection projection) {
        return ColReadServiceSelector.selectByProjection(
                readable,
                projection,
                closeResource
        );
    }

    @Override
    public MarkReadService readOrGetMark() {
        // Looked up with MARK_PROJECTION and then cast, so this throws ClassCastException unless
        // the selector returns a MarkReadService.
        return (MarkReadService) ColReadServiceSelector.selectByProjection(readable, MARK_PROJECTION, closeResource);
    }

    @Override
    public ServiceResource copy() {
        // The copy shares the readable but starts with a new empty map, so it has to be closed on
        // its own.
        return new ServiceResourceImpl(readable);
    }

    @Override
    public void close() throws IOException {
        // closeSafety is applied to each service, and the map is cleared afterwards.
        closeResource.values().forEach(CloseUtils::closeSafety);
        closeResource.clear();
    }
}
