/*
 * A FileMapDataModel that shows only selected rows of its part. filterOffset lists the physical
 * row numbers that passed the filter, and every accessor maps the model's row index through that
 * array before reading the column. The row count is the array's length, and opening, closing and
 * column setup are inherited unchanged.
 */
package com.solberix.spider.unsafe;

import com.solberix.api.criterion.projection.Projection;
import com.solberix.mem.model.SizeOfEstimator;
import com.solberix.spider.algorithm.context.ServiceResource;
import com.solberix.utils.CastUtils;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

public final class FileMapWithFilterDataModel extends FileMapDataModel {
    /**
     * Physical row numbers in the order the filter produced them. With [2, 5, 9], model row 1
     * reads physical row 5 and the row count is 3.
     */
    private int[] filterOffset;

    public FileMapWithFilterDataModel(ServiceResource resource, Projection[] projections, int[] filterOffset) {
        super(resource, projections, filterOffset.length);
        this.filterOffset = filterOffset;
    }

    @Override
    FileMapDataModel copy() {
        // The copy shares the same filterOffset array and gets resource.copy(), as the parent
        // does.
        return new FileMapWithFilterDataModel(resource.copy(), projections, filterOffset);
    }

    @Override
    public int getRowSize() {
        return filterOffset.length;
    }

    @Override
    public int compareValue(int column, int row1, int row2) {
        // Both rows are translated before comparing, so the order follows the physical values of
        // the selected rows.
        return services[column].compare(filterOffset[row1], filterOffset[row2]);
    }

    @Override
    public boolean getBoolean(int row, int column) {
        return services[column].getBoolDetailValue(filterOffset[row]);
    }

    @Override
    public int getInt(int row, int column) {
        return services[column].getIntDetailValue(filterOffset[row]);
    }

    @Override
    public long getLong(int row, int column) {
        return services[column].getLongDetailValue(filterOffset[row]);
    }

    @Override
    public float getFloat(int row, int column) {
        return services[column].getFloatDetailValue(filterOffset[row]);
    }

    @Override
    public double getDouble(int row, int column) {
        return services[column].getDoubleDetailValue(filterOffset[row]);
    }

    @Override
    public String getString(int row, int column) {
        return CastUtils.toString(services[column].getDetailValue(filterOffset[row]));
    }

    @Override
    public Date getDate(int row, int column) {
        return CastUtils.toDate(services[column].getDetailValue(filterOffset[row]));
    }

    @Override
    public Time getTime(int row, int column) {
        return CastUtils.toTime(services[column].getDetailValue(filterOffset[row]));
    }

    @Override
    public Timestamp getTimestamp(int row, int column) {
        return CastUtils.toTimestamp(services[column].getDetailValue(filterOffset[row]));
    }

    @Override
    public Object getObject(int row, int column) {
        return services[column].getDetailValue(filterOffset[row]);
    }

    @Override
    public long estimatedSize(){
        // Counts only the offset array, since column data is read through the resource rather than
        // stored here.
        return SizeOfEstimator.sizeOf(filterOffset).value();
    }
}
