/*
 * Serves a fully addressable table data source through the typed getters of
 * AbstractTableDataDataModel. Column and row counts come from the wrapped model; on failure they
 * are logged against the model's name and reported as zero. release frees the wrapped model.
 */
package com.solberix.spider.common.impl.datasource.server.model;

import com.solberix.constant.Type;
import com.fr.general.data.DataModel;
import com.fr.general.data.TableDataException;
import com.fr.log.FineLoggerFactory;
import com.fr.stable.Primitive;

public class TableDataDataModel extends AbstractTableDataDataModel {

    private String name;
    private DataModel delegate;

    public TableDataDataModel(String name, DataModel delegate, Type[] valueTypes) {
        super(valueTypes);
        this.delegate = delegate;
        this.name = name;
    }

    @Override
    public int getColumnSize() {
        try {
            return delegate.getColumnCount();
        } catch (TableDataException e) {
            FineLoggerFactory.getLogger().error(e, "tableDataModel getColumnSize failed: {}", name);
            return 0;
        }
    }

    @Override
    public int getRowSize() {
        try {
            return delegate.getRowCount();
        } catch (TableDataException e) {
            FineLoggerFactory.getLogger().error(e, "tableDataModel getRowSize failed: {}", name);
            return 0;
        }
    }

    /**
     * Converts back to the wrapped model's (row, column) order. Any Primitive value is treated as
     * null, so the typed getters return their null sentinels for it.
     */
    @Override
    protected Object getOriginValue(int column, int row) throws TableDataException {
        Object valueAt = delegate.getValueAt(row, column);
        if (valueAt instanceof Primitive) {
            return null;
        }
        return valueAt;
    }


    /**
     * Catches any Throwable, so release never throws to its caller, such as a close path.
     */
    public void release() {
        try {
            delegate.release();
        } catch (Throwable e) {
            FineLoggerFactory.getLogger().error(e, "tableDataModel release failed: {}", name);
        }
    }
}
