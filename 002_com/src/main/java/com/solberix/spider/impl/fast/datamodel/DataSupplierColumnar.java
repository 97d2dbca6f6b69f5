/*
 * Presents values computed by a DataSupplier over a data model as a single read-only column. Each
 * read passes the stored model and the row to the supplier, so nothing is materialized and values
 * are recomputed on every call. Size and metadata are also asked of the supplier on each call.
 */
package com.solberix.spider.impl.fast.datamodel;

import com.solberix.api.data.columnar.AbstractColumnar;
import com.solberix.api.data.columnar.ColumnMeta;
import com.solberix.api.data.columnar.Columnar;
import com.solberix.api.model.DataModel;
import com.solberix.impl.data.columnar.ColumnMetaImpl;
import com.solberix.impl.procedure.filter.supplier.DataSupplier;
import com.solberix.utils.CompareUtils;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

public class DataSupplierColumnar extends AbstractColumnar {
    private DataSupplier dataSupplier;
    private DataModel dataModel;


    /**
     * Private; instances come only from create, which hands them out as the Columnar interface.
     */
    private DataSupplierColumnar(DataSupplier dataSupplier, DataModel dataModel) {
        this.dataSupplier = dataSupplier;
        this.dataModel = dataModel;
    }

    public static Columnar create(DataSupplier dataSupplier, DataModel dataModel) {
        return new DataSupplierColumnar(dataSupplier, dataModel);
    }

    @Override
    public ColumnMeta getMeta() {
        // Built fresh on each call from the supplier's data type and the current row count.
        return ColumnMetaImpl.Seq(dataSupplier.getDataType(), getSize());
    }

    @Override
    public boolean getBool(int row) {
        // Every typed read follows this pattern, passing the same row index and the stored model
        // to the matching supplier method.
        return dataSupplier.getBool(dataModel, row);
    }

    @Override
    public int getInt(int row) {
        return dataSupplier.getInt(dataModel, row);
    }

    @Override
    public double getDouble(int row) {
        return dataSupplier.getDouble(dataModel, row);
    }

    @Override
    public long getLong(int row) {
        return dataSupplier.getLong(dataModel, row);
    }

    @Override
    public float getFloat(int row) {
        return dataSupplier.getFloat(dataModel, row);
    }

    @Override
    public String getString(int row) {
        return dataSupplier.getString(dataModel, row);
    }

    @Override
    public Date getDate(int row) {
        return dataSupplier.getDate(dataModel, row);
    }

    @Override
    public Time getTime(int row) {
        return dataSupplier.getTime(dataModel, row);
    }

    @Override
    public Timestamp getTimestamp(int row) {
        return dataSupplier.getTimestamp(dataModel, row);
    }

    @Override
    public Object getObject(int row) {
        return dataSupplier.getObject(dataModel, row);
    }

    @Override
    public int getSize() {
        // Row count is whatever the supplier reports for the stored model.
        return dataSupplier.getRowSize(dataModel);
    }

    @Override
    public int compare(int row1, int row2) {
        // Compares boxed objects, so each comparison computes both values through the supplier
        // again.
        return CompareUtils.compare(getObject(row1), getObject(row2));
    }
}
