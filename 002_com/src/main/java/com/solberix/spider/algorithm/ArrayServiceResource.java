/*
 * Serves column readers for a reduce stage from an in-memory data model. Each projection is bound
 * to the reader chosen for the column at the same position, and the mark service is built from the
 * model's row count.
 */
package com.solberix.spider.algorithm;

import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.model.ColReadService;
import com.solberix.spider.algorithm.context.ServiceResource;
import com.solberix.spider.model.ColReadServiceSelector;
import com.solberix.spider.model.FullMarkService;
import com.solberix.spider.model.SpiderDataModel;
import com.solberix.spider.zcube.column.seq.MarkReadService;
import com.solberix.utils.CloseUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;

public class ArrayServiceResource implements ServiceResource {
    private Map<Projection, ColReadService<?>> resource = new HashMap<>();
    private int rowCount;

    public ArrayServiceResource(SpiderDataModel dataModel, List<Projection> projections) {
        init(dataModel, projections);
    }

    private ArrayServiceResource(Map<Projection, ColReadService<?>> resource, int rowCount) {
        this.resource = resource;
        this.rowCount = rowCount;
    }

    private void init(SpiderDataModel dataModel, List<Projection> projections) {
        // Column i of the data model must correspond to projections.get(i); for equal projections,
        // the later column replaces the earlier one in the map.
        IntStream.range(0, projections.size()).forEach(col -> {
            ColReadService service = resource.put(projections.get(col), ColReadServiceSelector.select(dataModel.getColumn(col)));
        });
        rowCount = dataModel.getRowSize();
    }

    @Override
    public ColReadService<?> readOrGet(Projection projection) {
        // Returns null for a projection not given at construction.
        return resource.get(projection);
    }

    @Override
    public MarkReadService readOrGetMark() {
        return new FullMarkService(rowCount);
    }

    @Override
    public ServiceResource copy() {
        // The copy shares this map and its services rather than copying them, so closing either
        // instance closes the readers both use.
        return new ArrayServiceResource(resource, rowCount);
    }

    @Override
    public void close() {
        CloseUtils.closeSafety(resource.values().toArray(new ColReadService[0]));
    }
}
