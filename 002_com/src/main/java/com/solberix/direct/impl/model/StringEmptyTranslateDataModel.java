/*
 * Wraps another data model so that a null string reads as an empty string, and forwards all other
 * reads unchanged. The types array, indexed by column, decides which columns get string handling
 * in comparisons and object reads. It must therefore hold at least as many entries as the inner
 * model has columns.
 */
package com.solberix.direct.impl.model;

import com.solberix.api.datamodel.type.AdapterDataModelTypeVisitor;
import com.solberix.api.datamodel.type.DataModelObjectGetter;
import com.solberix.api.model.DataModel;
import com.solberix.constant.Type;
import com.solberix.utils.CompareUtils;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Objects;

/**
 * Wraps a data model so that null strings are read as empty strings.
 **/
public class StringEmptyTranslateDataModel implements DataModel {
    private DataModel dataModel;
    private Type[] types;

    public StringEmptyTranslateDataModel(DataModel dataModel, Type[] types) {
        this.dataModel = dataModel;
        this.types = types;
    }

    @Override
    public int getColumnSize() {
        return dataModel.getColumnSize();
    }

    @Override
    public int getRowSize() {
        return dataModel.getRowSize();
    }

    @Override
    public int compareValue(int column, int row1, int row2) {
        // String columns are compared through the translated getString, so a null value sorts as
        // an empty string instead of using the inner model's own comparison.
        if (CompareUtils.isEqual(types[column], Type.String)) {
            return CompareUtils.compare(getString(row1, column), getString(row2, column));
        }
        return dataModel.compareValue(column, row1, row2);
    }

    @Override
    public boolean getBoolean(int row, int column) {
        return dataModel.getBoolean(row, column);
    }

    @Override
    public int getInt(int row, int column) {
        return dataModel.getInt(row, column);
    }

    @Override
    public long getLong(int row, int column) {
        return dataModel.getLong(row, column);
    }

    @Override
    public float getFloat(int row, int column) {
        return dataModel.getFloat(row, column);
    }

    @Override
    public double getDouble(int row, int column) {
        return dataModel.getDouble(row, column);
    }

    @Override
    public String getString(int row, int column) {
        // Only null is replaced; a non-null value is returned unchanged.
        String string = dataModel.getString(row, column);
        if (Objects.isNull(string)) {
            return "";
        }
        return string;
    }

    @Override
    public Date getDate(int row, int column) {
        return dataModel.getDate(row, column);
    }

    @Override
    public Time getTime(int row, int column) {
        return dataModel.getTime(row, column);
    }

    @Override
    public Timestamp getTimestamp(int row, int column) {
        return dataModel.getTimestamp(row, column);
    }

    @Override
    public Object getObject(int row, int column) {
        // The visitor is given this wrapper, not the inner model, so a typed getter it calls on
        // the model it was given goes through this class, including the null-to-empty string rule.
        return types[column].accept(new AdapterDataModelTypeVisitor(this)).getObject(row, column);
    }
}
