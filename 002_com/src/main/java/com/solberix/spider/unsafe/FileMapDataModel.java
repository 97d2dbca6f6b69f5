/*
 * Exposes one part of a table, read through a ServiceResource, as a DataModel whose columns are
 * the given projections. open resolves one column reader per projection, and every accessor then
 * reads from those readers by physical row number, so accessors work only between open and close.
 * close releases the resource and drops the readers. copy builds an unopened twin over
 * resource.copy(). The row count is fixed at construction and can be read without opening.
 */
package com.solberix.spider.unsafe;

import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.model.ColReadService;
import com.solberix.api.model.DataModel;
import com.solberix.mem.model.KnownSizeEstimation;
import com.solberix.spider.algorithm.context.ServiceResource;
import com.solberix.utils.CastUtils;
import com.solberix.utils.CloseUtils;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

public class FileMapDataModel implements DataModel, KnownSizeEstimation {
    protected ServiceResource resource;
    protected Projection[] projections;
    protected ColReadService[] services;
    /**
     * The number of rows exposed; the creator supplies it and it is not read from the resource.
     */
    private int rowCount;

    public FileMapDataModel(ServiceResource resource, Projection[] projections, int rowCount) {
        this.resource = resource;
        this.projections = projections;
        this.rowCount = rowCount;
    }

    void open() {
        // The readers are index-aligned with projections, so column i of this model is
        // projections[i].
        services = new ColReadService[projections.length];
        for (int i = 0; i < services.length; i++) {
            services[i] = resource.readOrGet(projections[i]);
        }
    }

    void close() {
        CloseUtils.closeSafety(resource);
        // Once services is null, any later accessor fails with a NullPointerException instead of
        // reading through a closed resource.
        services = null;
    }

    FileMapDataModel copy() {
        // The copy shares the projections array and takes resource.copy(). It starts unopened, so
        // open must run before any accessor.
        return new FileMapDataModel(resource.copy(), projections, rowCount);
    }

    @Override
    public int getColumnSize() {
        // Needs open(), because services is null before it.
        return services.length;
    }

    @Override
    public int getRowSize() {
        return rowCount;
    }

    @Override
    public int compareValue(int column, int row1, int row2) {
        // The comparison is delegated to the column reader and uses physical row numbers.
        return services[column].compare(row1, row2);
    }

    @Override
    public boolean getBoolean(int row, int column) {
        return services[column].getBoolDetailValue(row);
    }

    @Override
    public int getInt(int row, int column) {
        return services[column].getIntDetailValue(row);
    }

    @Override
    public long getLong(int row, int column) {
        return services[column].getLongDetailValue(row);
    }

    @Override
    public float getFloat(int row, int column) {
        return services[column].getFloatDetailValue(row);
    }

    @Override
    public double getDouble(int row, int column) {
        return services[column].getDoubleDetailValue(row);
    }

    @Override
    public String getString(int row, int column) {
        return CastUtils.toString(services[column].getDetailValue(row));
    }

    @Override
    public Date getDate(int row, int column) {
        return CastUtils.toDate(services[column].getDetailValue(row));
    }

    @Override
    public Time getTime(int row, int column) {
        return CastUtils.toTime(services[column].getDetailValue(row));
    }

    @Override
    public Timestamp getTimestamp(int row, int column) {
        return CastUtils.toTimestamp(services[column].getDetailValue(row));
    }

    @Override
    public Object getObject(int row, int column) {
        return services[column].getDetailValue(row);
    }

    @Override
    public long estimatedSize() {
        return 0L;
    }
}
