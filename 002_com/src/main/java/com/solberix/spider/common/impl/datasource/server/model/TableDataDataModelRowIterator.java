/*
 * Iterates a table data source as typed rows. getOriginTypes spreads the caller's field types back
 * onto source columns, and the source is wrapped in TableDataDataModel. That model is then wrapped
 * in ColOffsetDataModel with the same offsets, and a DirectDataModelRowIterator reads rows from it
 * using the field types. Every iteration call is passed to that iterator.
 */
package com.solberix.spider.common.impl.datasource.server.model;

import com.solberix.api.datamodel.TypedRowIterator;
import com.solberix.constant.Type;
import com.solberix.impl.datamodel.ColOffsetDataModel;
import com.solberix.impl.datamodel.DirectDataModelRowIterator;
import com.fr.general.data.DataModel;

public class TableDataDataModelRowIterator implements TypedRowIterator {
    private final TableDataDataModel tableDataDataModel;
    private final DirectDataModelRowIterator delegate;

    public TableDataDataModelRowIterator(String name, DataModel frDataModel,
                                         Type[] types, int[] offset) {
        Type[] frModelTypes = TableDataOffsetUtils.getOriginTypes(types, offset, frDataModel);
        tableDataDataModel = new TableDataDataModel(name, frDataModel, frModelTypes);
        delegate = new DirectDataModelRowIterator(ColOffsetDataModel.create(tableDataDataModel
                , offset), types);
    }

    @Override
    public void open() {
        delegate.open();
    }

    @Override
    public boolean hasNext() {
        return delegate.hasNext();
    }

    @Override
    public Object[] next() {
        return delegate.next();
    }

    @Override
    public void close() {
        // The wrapped source is released before the iterator is closed. release logs and swallows
        // its own failures, so delegate.close still runs.
        tableDataDataModel.release();
        delegate.close();
    }

    @Override
    public void cancel() {
        delegate.cancel();
    }

    public Type[] getTypes() {
        return delegate.getTypes();
    }

}
