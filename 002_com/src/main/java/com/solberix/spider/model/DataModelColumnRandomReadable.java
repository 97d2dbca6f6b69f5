/*
 * Exposes a DataModel as a ColumnRandomReadable, reading columns by position or by field name;
 * each name maps to its position in the field list. Every call builds a new columnar view and
 * service. Function reads wrap that service in FunctionCastService, and no column reports a
 * bitmap.
 */
package com.solberix.spider.model;

import com.solberix.api.criterion.field.Field;
import com.solberix.api.model.ColReadService;
import com.solberix.api.model.DataModel;
import com.solberix.spider.db.table.ColumnRandomReadable;
import com.solberix.spider.db.table.function.Function;
import com.solberix.spider.zcube.column.FunctionCastService;
import com.solberix.spider.zcube.column.seq.MarkReadService;

import java.util.List;
import java.util.stream.Collectors;

public class DataModelColumnRandomReadable implements ColumnRandomReadable {
    private final DataModel dataModel;
    private final List<Field> fields;
    private final List<String> names;

    public DataModelColumnRandomReadable(DataModel dataModel, List<Field> fields) {
        this.dataModel = dataModel;
        this.fields = fields;
        // Names are kept in field order so that indexOf gives the column position; with duplicate
        // names, the first one wins.
        this.names = fields.stream().map(Field::getName).collect(Collectors.toList());
    }


    @Override
    public ColReadService getColumnRandomRead(int colIndex) {
        // The column type comes from the field at the same position, so the fields must line up
        // with the model's columns.
        return ColReadServiceSelector.select(new DataModelColumnar(dataModel, fields.get(colIndex).getType(), colIndex));
    }

    @Override
    public ColReadService getColumnRandomRead(String colName) {
        return getColumnRandomRead(index(colName));
    }

    private int index(String colName) {
        int i = names.indexOf(colName);
        if (i < 0) {
            throw new IllegalArgumentException(colName + "cannot be found");
        }
        return i;
    }

    @Override
    public ColReadService getColumnRandomRead(Function function, int colIndex) {
        return new FunctionCastService<>(getColumnRandomRead(colIndex), function);
    }

    @Override
    public ColReadService getColumnRandomRead(Function function, String colName) {
        return getColumnRandomRead(function, index(colName));
    }

    @Override
    public MarkReadService getMark() {
        // The mark covers every row of the model.
        return new FullMarkService(dataModel.getRowSize());
    }

    @Override
    public boolean hasBitmap(String colName) {
        return false;
    }

    @Override
    public boolean hasBitmap(Function function, String colName) {
        return false;
    }
}
