/*
 * Serves typed row values for a filter by turning a data supplier's output into a columnar form
 * once and reading each value from it through a FunctionCast. Every getter goes through
 * getOrCreateColumnar, which builds the columnar from the DataModel passed on the first call and
 * caches it in cacheColumnar. FunctionCast then reads that row from the columnar and converts it
 * to the requested Java type.
 */
package com.solberix.spider.impl.fast.filter;

import com.solberix.api.data.columnar.Columnar;
import com.solberix.api.model.DataModel;
import com.solberix.constant.Type;
import com.solberix.impl.procedure.filter.supplier.AbstractDataSupplier;
import com.solberix.impl.procedure.filter.supplier.DataSupplier;
import com.solberix.spider.db.table.function.FunctionCast;
import com.solberix.spider.impl.fast.datamodel.DataSupplierColumnar;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

public class BasicDisaggregateData extends AbstractDataSupplier {
    private DataSupplier dataSupplier;
    private FunctionCast functionCast;
    /**
     * The columnar is built lazily on the first read and never rebuilt, so later calls that pass a
     * different DataModel still read the columnar built from the first one.
     */
    private Columnar cacheColumnar;
    private Type type;

    public BasicDisaggregateData(DataSupplier dataSupplier, FunctionCast functionCast, Type type) {
        this.functionCast = functionCast;
        this.dataSupplier = dataSupplier;
        this.type = type;
    }

    @Override
    public Object getObject(DataModel dataModel, int row) {
        // The row index goes to functionCast unchanged together with the cached columnar, so the
        // range it accepts is set by FunctionCast and the columnar, not checked here.
        return functionCast.getObject(getOrCreateColumnar(dataSupplier, dataModel), row);
    }

    @Override
    public boolean getBool(DataModel dataModel, int row) {
        return functionCast.getBool(getOrCreateColumnar(dataSupplier, dataModel), row);
    }

    @Override
    public int getInt(DataModel dataModel, int row) {
        return functionCast.getInt(getOrCreateColumnar(dataSupplier, dataModel), row);
    }

    @Override
    public double getDouble(DataModel dataModel, int row) {
        return functionCast.getDouble(getOrCreateColumnar(dataSupplier, dataModel), row);
    }

    @Override
    public long getLong(DataModel dataModel, int row) {
        return functionCast.getLong(getOrCreateColumnar(dataSupplier, dataModel), row);
    }

    @Override
    public float getFloat(DataModel dataModel, int row) {
        return functionCast.getFloat(getOrCreateColumnar(dataSupplier, dataModel), row);
    }

    @Override
    public String getString(DataModel dataModel, int row) {
        return functionCast.getString(getOrCreateColumnar(dataSupplier, dataModel), row);
    }

    @Override
    public Date getDate(DataModel dataModel, int row) {
        return functionCast.getDate(getOrCreateColumnar(dataSupplier, dataModel), row);
    }

    @Override
    public Time getTime(DataModel dataModel, int row) {
        return functionCast.getTime(getOrCreateColumnar(dataSupplier, dataModel), row);
    }

    @Override
    public Timestamp getTimestamp(DataModel dataModel, int row) {
        return functionCast.getTimestamp(getOrCreateColumnar(dataSupplier, dataModel), row);
    }

    @Override
    public Type getDataType() {
        // Returns the type passed to the constructor; nothing here checks it against what
        // functionCast produces.
        return type;
    }

    /**
     * The dataSupplier parameter shadows the field, and every getter passes the field, so the
     * cache always comes from the supplier given at construction.
     */
    private Columnar getOrCreateColumnar(DataSupplier dataSupplier, DataModel dataModel) {
        if (cacheColumnar == null) {
            cacheColumnar = DataSupplierColumnar.create(dataSupplier, dataModel);
        }
        return cacheColumnar;
    }
}
